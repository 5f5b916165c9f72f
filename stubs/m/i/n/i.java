// Stand-in for a closed third-party SDK that no registry serves: the activity hook does nothing.
package m.i.n;

import android.app.Activity;

public class i {
    public static void onCreate(Activity activity) {}
}
