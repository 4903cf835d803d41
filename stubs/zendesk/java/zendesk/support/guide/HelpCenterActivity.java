// Stand-in for the Zendesk SDK, which is not served here: only what
// modules/AnalyticsZendesk.java calls, its screens plain pages naming what they are.
package zendesk.support.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import zendesk.core.Zendesk;

/**
 * The help centre: a page naming itself and the help desk's address.
 */
public class HelpCenterActivity extends Activity {

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, HelpCenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Help centre\n" + Zendesk.INSTANCE.getUrl());
        setContentView(view);
    }
}
