/*
 * Shows a still splash layout with a fade transition, waits one second on a background thread,
 * then starts MainActivity. Pausing finishes the splash, so Back does not return to it.
 */
package com.obleza.obleza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashScreen extends Activity{
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.splash_screen_still);
        
        new Thread(){
            @Override
            public void run(){
                try{
                    sleep(1000);
                } catch (InterruptedException e){
                    e.printStackTrace();
                } finally {
                    Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        }.start();
        
    }
    
    @Override
    protected void onPause(){
        super.onPause();
        finish();
    }
    
}
