/*
 * Splash screen: it shows the splash layout and, after 3 seconds, opens "home" through the
 * dispatcher. If Back was pressed in the meantime, the delayed task only calls finish.
 */
package movilidad.taxibaq.views;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import movilidad.taxibaq.R;
import movilidad.taxibaq.config.AppGlobal;

public class Runt extends Activity {

    private boolean mIsBackButtonPressed;    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // The 3000 ms delay is counted from onCreate. The Handler is bound to the main thread's
        // looper, so run executes on the same thread as onBackPressed and sees its flag write.
        new Handler().postDelayed(getRunnableStartApp(), 3000L);
    }

    private Runnable getRunnableStartApp() {
        return new Runnable() {
            @Override
            public void run() {
                // The flag starts false and is set only by onBackPressed.
                if (!mIsBackButtonPressed) {
                	  AppGlobal.getInstance().dispatcher.open(Runt.this, "home", true);
                } else {
                    finish();
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back during the splash closes it, and the delayed runnable then does not open home.
        setmIsBackButtonPressed(true);
        super.onBackPressed();
    }

    public void setmIsBackButtonPressed(boolean mIsBackButtonPressed) {
        this.mIsBackButtonPressed = mIsBackButtonPressed;
    }
}
