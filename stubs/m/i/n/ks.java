// Stand-in for a closed third-party SDK that no registry serves: a plain Application.
package m.i.n;

import android.app.Application;

public class ks extends Application {
    public ks(int i) {}
}
