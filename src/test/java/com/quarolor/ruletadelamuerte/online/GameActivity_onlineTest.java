/*
 * Drives the online screen under Robolectric: setUp builds the resumed activity and waits until
 * the coins label reads 6, then the tests touch, spin and read the view's package-visible fields.
 * waitFor idles the main Looper in real time, for what the draw thread posts. idleFor moves the
 * Looper's clock, which the spin's length follows.
 */
package com.quarolor.ruletadelamuerte.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;

import com.google.firebase.firestore.FirebaseFirestore;
import com.quarolor.ruletadelamuerte.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameActivity_onlineTest {

    ActivityController<GameActivity_online> controller;
    GameActivity_online activity;
    GameView_online view;

    @Before
    public void setUp() throws InterruptedException {
        // Every media source reports a 1000 ms length and prepares with no delay, giving
        // Robolectric's MediaPlayer info to work with.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(GameActivity_online.class).setup();
        activity = controller.get();
        view = activity.gameView;
        // The label is set from the draw thread through runOnUiThread, so it has to be waited for;
        // 6 is the starting coin count.
        waitFor(() -> "6".contentEquals(activity.coins.getText()));
    }

    @After
    public void tearDown() {
        controller.pause();
    }

    /** Idles the main Looper until the condition holds, for 10 s at most. */
    void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before checking, so a condition that already holds returns at once; the assert
            // fails the test after 10 s.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Touches down at angle from, drags to angle to, and lets go, 100 px from the canvas centre. */
    void drag(double from, double to) {
        touch(MotionEvent.ACTION_DOWN, from);
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_UP, to);
    }

    void touch(int action, double degrees) {
        float x = view.getResources().getDisplayMetrics().widthPixels / 2 + 100 * (float) Math.cos(Math.toRadians(degrees));
        // Y is subtracted because screen y grows downward, so angles turn anticlockwise: 45
        // degrees lands 70.7 px right of and above the display centre.
        float y = view.getResources().getDisplayMetrics().heightPixels / 2 - 100 * (float) Math.sin(Math.toRadians(degrees));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void startDrawsTheCoinsAndPauseEndsTheDrawThread() {
        Thread drawThread = view.gameViewThread;
        controller.pause();
        assertFalse(drawThread.isAlive());
        controller.resume();
        assertTrue(view.gameViewThread.isAlive());
        assertNotSame(drawThread, view.gameViewThread);
    }

    @Test
    public void eachLevelMapsItsFirstAndLastSector() {
        // Level 3 has 11 sectors from 20, so 359 gives 20 + 10 = 30; the others have 10 sectors,
        // or 9 from 1.
        String[][] sectors = {{"0", "9"}, {"10", "19"}, {"20", "30"}, {"1", "9"}};
        for (int nivel = 1; nivel <= 4; nivel++) {
            view.Nivel = nivel;
            view.seleccionBeso(0);
            assertEquals(sectors[nivel - 1][0], view.tipoBeso);
            view.seleccionBeso(359);
            assertEquals(sectors[nivel - 1][1], view.tipoBeso);
        }
    }

    @Test
    public void spinStopsOnASectorAndShowsItsChallenge() throws InterruptedException {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Links the signed-in user to ruleta-1, whose challenge document holds r0 to r30, one
        // field per sector number.
        db.collection("empleo").add(Map.of("id_user", "jugador-1", "id_ruleta", "ruleta-1"));
        Map<String, Object> retos = new HashMap<>(Map.of("id_user", "ruleta-1"));
        for (int i = 0; i <= 30; i++) {
            retos.put("r" + i, "reto " + i);
        }
        db.collection("retos").add(retos);

        drag(45, 135);
        assertTrue(view.running);
        waitFor(() -> "5".contentEquals(activity.coins.getText()));
        idleFor(10000);
        assertFalse(view.running);
        // The text shown is the seeded field r<sector>.
        waitFor(() -> ("reto " + view.tipoBeso).contentEquals(activity.descripcion.getText()));
    }

    @Test
    public void touchMeasuresTheDragAboutTheCanvasCentre() {
        drag(45, 135);
        // A 90 degree anticlockwise drag is stored as 270 and the reverse drag as 90; the spin
        // lasts 10000 ms.
        assertEquals(270, view._persistentRotation, 0.01);
        idleFor(9999);
        assertTrue(view.running);
        idleFor(2);
        assertFalse(view.running);

        drag(135, 45);
        assertEquals(90, view._persistentRotation, 0.01);
        idleFor(10001);

        drag(45, 15);
        // The 30 degree drag spins for 15000 ms, and three spins leave 3 of the 6 coins.
        idleFor(14999);
        assertTrue(view.running);
        idleFor(2);
        assertFalse(view.running);
        assertEquals(3, view.Coins);

        assertEquals("05", GameView_online.getDateFromMillis(65000));
    }

    @Test
    public void coinsRunningOutRestartTheLevelOnlineAndStopTheWheelOffline() throws InterruptedException {
        view.Coins = 0;
        // At level 1, running out of coins online restarts the level: gifpaint turns true and the
        // coins are back at 6.
        waitFor(() -> view.gifpaint && "6".contentEquals(activity.coins.getText()));

        view.Nivel = 4;
        view.Coins = 0;
        waitFor(() -> "5".contentEquals(activity.coins.getText()));
        assertEquals(R.drawable.rueda_nivel4, (int) view.cocina.get(0));
        drag(45, 135);
        idleFor(10000);
        // Level 4's text is the app string named texto_<sector>, looked up by name.
        waitFor(() -> activity.getString(activity.getResources().getIdentifier("texto_" + view.tipoBeso, "string",
                activity.getPackageName())).contentEquals(activity.descripcion.getText()));

        drag(45, 135);
        shadowOf((ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        view.Coins = 0;
        waitFor(() -> !view.running);
        touch(MotionEvent.ACTION_DOWN, 45);
        assertEquals(0, view.Coins);
    }
}
