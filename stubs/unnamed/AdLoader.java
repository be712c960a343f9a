/*
 * Stand-in for the ad service, which is not rebuilt here: it shows no banner and no interstitial,
 * so handleExit lets the screen leave at once.
 */
package unnamed;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class AdLoader
{
    public interface ExitCallback
    {
        void onExit(boolean reminderInterstitial);
    }

    public AdLoader(Activity activity)
    {
    }

    public void handleExit(ExitCallback callback)
    {
        callback.onExit(false);
    }

    public static void showBanner(FrameLayout container)
    {
    }

    public static void loadBanner(FrameLayout container)
    {
    }

    public static void showBannerIn(RelativeLayout container)
    {
    }
}
