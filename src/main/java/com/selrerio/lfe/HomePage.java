/*
 * Shows a splash screen and waits on a background thread. It then closes itself and opens either
 * the logged-in main page or the plain main page, depending on whether a client key is saved in
 * the preferences named by MainPage.PREFS_NAME.
 */
package com.selrerio.lfe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;

public class HomePage extends Activity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // This sets the dither of the splashscreen, without it the
        // quality will be 'splotty'.
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
        window.getDecorView().getBackground().setDither(true);

        /*
         * Splash screen timer thread
         */
        Thread splashThread = new Thread()
        {
            @Override
            public void run()
            {
                int waited = 0;
                try
                {
                    // Splash screen pause time
                    while (waited < 5000)
                    {
                        sleep(200);
                        // waited rises by 300 for each 200 ms sleep, so the loop runs 17 times
                        // (300 × 17 = 5100), which is about 3.4 seconds.
                        waited += 300;
                    }
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // This is in finally, so an interrupt only cuts the wait short and the next
                    // screen still opens.
                    finish();
                    Intent i = new Intent();
                    SharedPreferences settings = getSharedPreferences(MainPage.PREFS_NAME, Context.MODE_PRIVATE);
                    String client_key = settings.getString("client_key", "");
                    // Any non-empty stored client_key leads to MainPageLoggedIn; a missing key
                    // reads as the default and leads to MainPage.
                    if (!client_key.equals(""))
                    {
                        i.setClassName("com.selrerio.lfe", "com.selrerio.lfe.MainPageLoggedIn");
                    }
                    else
                    {
                        i.setClassName("com.selrerio.lfe", "com.selrerio.lfe.MainPage");
                    }
                    startActivity(i);
                }

            }
        };
        splashThread.start();//Splash screen thread will start here

    }
}
