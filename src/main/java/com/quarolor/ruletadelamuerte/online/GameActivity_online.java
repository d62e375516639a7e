/*
 * Hosts the online wheel view full screen, with a coin count over its top-start corner and the
 * challenge text across the bottom, and registers itself as the view's callback. The view's draw
 * thread reports the coins, the challenge text and whether that text is visible. Each callback
 * posts its change with runOnUiThread, since Android views may only be changed on the thread that
 * created them. onResume and onPause pass the lifecycle on to the view's resume and pause, and
 * event codes are only logged.
 */
package com.quarolor.ruletadelamuerte.online;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarolor.ruletadelamuerte.local.GameCallback;

/**
 * Shows the online wheel, its coins and the challenge it picks. The view calls back from its draw
 * thread, so the views are touched on the UI thread.
 */
public class GameActivity_online extends Activity implements GameCallback {

    GameView_online gameView;
    TextView coins, descripcion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameView = new GameView_online(this);
        gameView.setGameCallback(this);
        coins = new TextView(this);
        descripcion = new TextView(this);
        FrameLayout pantalla = new FrameLayout(this);
        // The game view goes in first, so the two labels added after it are drawn on top of it.
        pantalla.addView(gameView);
        pantalla.addView(coins, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP | Gravity.START));
        pantalla.addView(descripcion, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(pantalla);
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        gameView.pause();
    }

    @Override
    public void onEvent(int event) {
        Log.d("GameActivity_online", "onEvent " + event);
    }

    @Override
    public void onDescripcion(String texto) {
        runOnUiThread(() -> descripcion.setText(texto));
    }

    @Override
    public void mostrar_coins(int coins) {
        runOnUiThread(() -> this.coins.setText(String.valueOf(coins)));
    }

    @Override
    public void mostrar_descripcion(boolean mostrar) {
        runOnUiThread(() -> descripcion.setVisibility(mostrar ? View.VISIBLE : View.GONE));
    }
}
