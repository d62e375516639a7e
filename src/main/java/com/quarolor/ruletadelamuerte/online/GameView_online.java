/*
 * Runs a spinning-wheel game on a SurfaceView: a render thread started by resume() keeps locking
 * the surface and calling customOnDraw, which advances and draws the wheel, two animated arrows
 * and the coin count, then acts on state flags. Touches arrive on the UI thread; each press spends
 * a coin, and each release starts the wheel and a CountDownTimer whose finish stops it and turns
 * the wheel angle into a result key through the Levels_online classes. That key selects either a
 * local string resource or a text read asynchronously from Firestore, which is drawn and passed to
 * the GameCallback. The flags running, gifpaint, descripcion and segundos_Texto, plus rotation and
 * Coins, are shared by the render thread, the UI thread and the Firestore listeners.
 */
package com.quarolor.ruletadelamuerte.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.quarolor.ruletadelamuerte.R;
import com.quarolor.ruletadelamuerte.local.GameCallback;
import com.quarolor.ruletadelamuerte.online.Levels_online.level1;
import com.quarolor.ruletadelamuerte.online.Levels_online.level2;
import com.quarolor.ruletadelamuerte.online.Levels_online.level3;
import com.quarolor.ruletadelamuerte.online.Levels_online.level4;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class GameView_online extends SurfaceView implements Runnable {

    /**
     * Degrees the wheel turns per rendered frame while running; the render loop never sleeps, so
     * the visible speed follows the frame rate.
     */
    int velociadad_rueda = 16;
    /**
     * texto de los niveles que bien por remoto o beso o predas
     */
    String mText = "solo yo";
    private long moviestart;
    /**
     * Current wheel angle in degrees, written by the render thread and read by the timer's
     * onFinish on another thread; starting at 0 with a step of 16 it only takes multiples of 16
     * from 0 to 352.
     */
    volatile int rotation = 0;

    /**
     * While true, every frame reads the text for tipoBeso and queues it for display; the countdown
     * finish sets it unless prenda is set, and so does the zero-coin reset for levels 1 to 3.
     */
    boolean gifpaint = false;
    /**
     * While true, every frame maps tipoBeso 1 to 9 to a local string; only the level 4 zero-coin
     * branch sets it.
     */
    boolean segundos_Texto = false;
    /**
     * Gates the per-frame rotation step; reiniciarGiro sets it, while paraGiro and the countdown
     * finish clear it.
     */
    volatile boolean running = false;
    /**
     * Once the zero-coin branch sets this, the countdown finish no longer turns gifpaint on.
     */
    boolean prenda = false;

    float x, y, px, py;

    /**
     * Levels 1 to 4 pick which Levels_online class supplies the image list and maps angles to
     * keys; 5 only resets it to 0 in the zero-coin switch.
     */
    int Nivel = 1;

    boolean guardar_objeto = false;
    boolean reiniciar_estado = false;

    private Bitmap bmp;
    private Bitmap Coins_Img, background;
    private SurfaceHolder holder;
    Matrix matrix;
    MediaPlayer mp, win;
    /**
     * Remaining presses; ACTION_DOWN takes one, and a count of 0 triggers the reset branch on the
     * next frame.
     */
    volatile int Coins = 6;

    /**
     * Canvas centre as recorded on the latest frame; onTouch measures drag angles around it, and
     * both stay 0 until the first frame is drawn.
     */
    int _canvasCenterX, _canvasCenterY;
    /**
     * _refX and _refY hold the press point; _activeRotation is the angle swept by the current drag
     * and is folded into _persistentRotation on release, which then sets the spin length.
     */
    float _refX, _refY, _persistentRotation = 0, _activeRotation = 0;

    /**
     * Result key as a decimal string from the Level getters; it starts at "0" and selects both the
     * local text and the Firestore field r0 to r30.
     */
    String tipoBeso ="0";
    boolean descripcion = false; // true mientras haya que mostrar la descripcion

    /**
     * reto is filled asynchronously by optenet_reto, idRuleta comes from the first Firestore
     * lookup, and second is passed to each Level constructor in seleccionBeso.
     */
    String reto, second, idRuleta;

    Paint paint = new Paint();

    Canvas canvasTmp;

    private Movie flecha_top, flecha_der;

    /**
     * Field initializers run after super(context), so getResources() is already available at this
     * point.
     */
    String texto_1 = getResources().getString(R.string.texto_1);
    String texto_2 = getResources().getString(R.string.texto_2);
    String texto_3 = getResources().getString(R.string.texto_3);
    String texto_4 = getResources().getString(R.string.texto_4);
    String texto_5 = getResources().getString(R.string.texto_5);
    String texto_6 = getResources().getString(R.string.texto_6);
    String texto_7 = getResources().getString(R.string.texto_7);
    String texto_8 = getResources().getString(R.string.texto_8);
    String texto_9 = getResources().getString(R.string.texto_9);

    boolean encontrado = false;  // true cuando ya se obtuvo el id de la ruleta del usuario


    //************************************************************************

    long timeInMilliseconds = 0L;
    long startTime;
    float tmpTiempo;

    /**
     * Created on the constructing thread's Looper, so updateTimerThread runs there even when
     * startTienpo is called from the render thread.
     */
    Handler customHandler = new Handler();

    /**
     * Recomputes the time elapsed since startTime and reposts itself every 1000 ms until
     * stopTiempo removes it.
     */
    private Runnable updateTimerThread = new Runnable() {

        @Override
        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            Integer.parseInt(getDateFromMillis(timeInMilliseconds));


            customHandler.postDelayed(this, 1000);
        }

    };

    //**************************************************************************
    Thread gameViewThread = null;
    /**
     * Loop condition of run(); pause() clears it and waits for the thread to end, and resume()
     * sets it and starts a new thread.
     */
    volatile boolean okToRun = true;


    /**
     * Drawable ids from the current Level class; only the first entry is drawn, as the wheel
     * image.
     */
    ArrayList<Integer> cocina;
    Context mContext;
    SurfaceHolder surfaceHolder;

    /**
     * Loads arrows, sounds and bitmaps, forwards touches to onTouch, and builds the wheel from the
     * first image in level 1's list, scaled to a square as wide as the screen, so that list must
     * not be empty.
     */
    public GameView_online(Context context) {
        super(context);
        mContext = context;
        surfaceHolder = getHolder();
        cocina = new ArrayList<>();

        flecha_top = Movie.decodeStream(getResources().openRawResource(R.raw.flecha_top));
        flecha_der = Movie.decodeStream(getResources().openRawResource(R.raw.flecha_der));

        // rulet plays during a spin and is paused when it stops; win plays at each stop.
        mp = MediaPlayer.create(mContext, R.raw.rulet);
        win = MediaPlayer.create(mContext, R.raw.win);
        bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.rueda);

        Coins_Img = BitmapFactory.decodeResource(getResources(), R.mipmap.coins);
        background = BitmapFactory.decodeResource(getResources(), R.drawable.background);

        holder = getHolder();

        matrix = new Matrix();

        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return GameView_online.this.onTouch(event);
            }
        });

        // The surface callbacks do nothing; the render loop instead checks Surface.isValid() on
        // every pass.
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });

        // Nivel is still 1 at this point, so construction always loads level 1's list.
        if (Nivel == 1) {
            level1 cargarDatos = new level1("");
            cocina = cargarDatos.getCocina();
        }

        int width = getResources().getDisplayMetrics().widthPixels;

        bmp = BitmapFactory.decodeResource(getResources(), cocina.get(0));
        bmp = Bitmap.createScaledBitmap(bmp, width, width, false);

    }


    /**
     * Draws back to front: background, rotated wheel, both arrows, coin text and icon, then any
     * pending description on top. After that it handles the zero-coin reset and turns the result
     * key into text for later frames.
     */
    protected void customOnDraw(Canvas canvasTmp) {

        Matrix matrix = new Matrix();
        if (running) {
            rotation += velociadad_rueda;
        }

        // The angle wraps by reset, not modulo: with a step of 16 it goes 336, 352, and then 368
        // becomes 0.
        if (rotation >= 360) {
            rotation = 0;
        }

        //Pointer
        float widthCanva = canvasTmp.getWidth() / 2;
        float heightCanva = canvasTmp.getHeight() / 2;
        _canvasCenterX = (int) widthCanva;
        _canvasCenterY = (int) heightCanva;
        px = canvasTmp.getWidth() / 2 - 100;
        py = canvasTmp.getHeight() / 2 - 100;
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // The background is rescaled to the display size on every frame and drawn with an identity
        // matrix, so it fills the screen from the top-left corner.
        background = Bitmap.createScaledBitmap(background, width, height, false);
        canvasTmp.drawBitmap(background, matrix, null);
        // The wheel turns about its own centre: the bitmap centre is moved to the origin, rotated,
        // then moved to the canvas centre; in any other order the wheel would swing around a
        // corner.
        matrix.postTranslate(-bmp.getWidth() / 2, -bmp.getHeight() / 2);
        matrix.postRotate(rotation);
        matrix.postTranslate(widthCanva, heightCanva);
        canvasTmp.drawBitmap(bmp, matrix, null);
        // The Movie frame time is the time since moviestart modulo the clip length, so the arrow
        // loops; until gifpaint first sets moviestart, this is the raw uptime modulo the length.
        int relTimeDer = (int) ((SystemClock.uptimeMillis() - moviestart) % flecha_der.duration());
        flecha_der.setTime(relTimeDer);
        flecha_der.draw(canvasTmp, canvasTmp.getWidth() - 100, heightCanva - 200);
        int relTimeTop = (int) ((SystemClock.uptimeMillis() - moviestart) % flecha_top.duration());
        flecha_top.setTime(relTimeTop);
        flecha_top.draw(canvasTmp, (height / 2) - (width / 2) - 42, width / 4);
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.GREEN);
        p.setTextSize(60);

        canvasTmp.drawText("" + Coins, widthCanva + 10 + 60, 110, p);

        canvasTmp.drawBitmap(Coins_Img, widthCanva + 57, 0, null);
        // Called on the render thread on every frame with no null check, so setGameCallback must
        // run before resume().
        mGameCallback.mostrar_coins(Coins);



        /**************************************************************************************
         Control de las Vidas
         ***************************************************************************************/

        if (Coins == 0) {

            // The reset only runs when online: spin and ticker stop, the level's list is reloaded,
            // the wheel restarts and the coins are refilled. When offline, the notice is drawn and
            // the win sound is started, paused and rewound on every frame while the count stays at
            // 0.
            if (isConnected()) {
                guardar_objeto = false;
                prenda = true;
                paraGiro();
                stopTiempo();
                // Levels 1 to 3 refill 6 coins and show the fetched text; level 4 refills 5 and
                // switches to local texts through segundos_Texto; level 5 only sets Nivel to 0,
                // which no case handles on later frames.
                switch (Nivel) {

                    case 1:
                        cocina = new level1("").getCocina();
                        gifpaint = true;
                        descripcion = true;
                        reiniciarGiro();
                        startTienpo();
                        Coins = 6;
                        break;

                    case 2:
                        cocina = new level2("").getCocina();
                        gifpaint = true;
                        descripcion = true;
                        reiniciarGiro();
                        startTienpo();
                        Coins = 6;
                        break;

                    case 3:
                        cocina = new level3("").getCocina();
                        gifpaint = true;
                        descripcion = true;
                        reiniciarGiro();
                        startTienpo();
                        Coins = 6;
                        break;

                    case 4:

                        cocina = new level4("").getCocina();
                        reiniciarGiro();
                        startTienpo();
                        gifpaint = false;
                        descripcion = true;
                        segundos_Texto = true;
                        Coins = 5;
                        break;

                    case 5:

                        Nivel = 0;
                        break;
                    default:
                        break;
                }
            } else {

                paint.setColor(Color.WHITE);
                paint.setTextSize(50);
                canvasTmp.drawText(" Conexion a internet", 10, 60, paint);
                paraGiro();
                descripcion = false;
                gifpaint = false;
                win.pause();
                win.seekTo(0);

            }


            // The wheel bitmap is rebuilt from the first entry of cocina on every zero-coin frame,
            // scaled to a width-by-width square.
            int width1 = getResources().getDisplayMetrics().widthPixels;

            bmp = BitmapFactory.decodeResource(getResources(), cocina.get(0));
            bmp = Bitmap.createScaledBitmap(bmp, width1, width1, false);

        }// fine de la comprovacion del estado 0

        // The description is drawn once and the flag cleared, so it lasts one frame unless
        // segundos_Texto or gifpaint sets it again later in this same pass.
        if (descripcion) {
            this.canvasTmp = canvasTmp;
            drawTextOnCanvas(canvasTmp, mText);
            mGameCallback.mostrar_descripcion(descripcion);
            descripcion = false;
        }


        // Keys 1 to 9 select local strings; any other key, "0" included, leaves mText as it was.
        if (segundos_Texto) {
            switch (tipoBeso) {

                case "1":

                    setText(texto_1);
                    descripcion = true;
                    break;

                case "2":
                    setText(texto_2);
                    descripcion = true;
                    break;

                case "3":
                    setText(texto_3);
                    descripcion = true;

                    break;

                case "4":

                    setText(texto_4);
                    descripcion = true;

                    break;

                case "5":

                    setText(texto_5);
                    descripcion = true;

                    break;

                case "6":

                    setText(texto_6);
                    descripcion = true;

                    break;

                case "7":

                    setText(texto_7);
                    descripcion = true;

                    break;

                case "8":

                    setText(texto_8);
                    descripcion = true;

                    break;

                case "9":

                    setText(texto_9);
                    descripcion = true;

                    break;
            }
        }

        // moviestart is set on the first gifpaint frame and never reset after that.
        if (gifpaint) {

            long now = SystemClock.uptimeMillis();

            if (moviestart == 0) {
                moviestart = now;
            }

            // Key N from 0 to 30 reads Firestore field rN. setText takes reto as it stands now,
            // either from an earlier query or null, because optenet_reto fills it only when its
            // query completes later. This repeats on every frame while gifpaint stays set.
            switch (tipoBeso) {

                case "0":
                    optenet_reto("r0");
                    setText(reto);

                    descripcion = true;


                    break;


                case "1":
                    optenet_reto("r1");
                    setText(reto);

                    descripcion = true;


                    break;

                case "2":
                    optenet_reto("r2");
                    setText(reto);

                    descripcion = true;


                    break;

                case "3":
                    optenet_reto("r3");
                    setText(reto);

                    descripcion = true;


                    break;

                case "4":
                    optenet_reto("r4");
                    setText(reto);

                    descripcion = true;


                    break;

                case "5":
                    optenet_reto("r5");
                    setText(reto);

                    descripcion = true;


                    break;

                case "6":
                    optenet_reto("r6");
                    setText(reto);

                    descripcion = true;


                    break;

                case "7":
                    optenet_reto("r7");
                    setText(reto);

                    descripcion = true;


                    break;

                case "8":
                    optenet_reto("r8");
                    setText(reto);

                    descripcion = true;


                    break;

                case "9":
                    optenet_reto("r9");
                    setText(reto);

                    descripcion = true;


                    break;

                case "10":
                    optenet_reto("r10");
                    setText(reto);

                    descripcion = true;

                    break;

                case "11":
                    optenet_reto("r11");
                    setText(reto);

                    descripcion = true;


                    break;

                case "12":
                    optenet_reto("r12");
                    setText(reto);

                    descripcion = true;


                    break;

                case "13":
                    optenet_reto("r13");
                    setText(reto);

                    descripcion = true;


                    break;

                case "14":
                    optenet_reto("r14");
                    setText(reto);

                    descripcion = true;


                    break;

                case "15":
                    optenet_reto("r15");
                    setText(reto);

                    descripcion = true;


                    break;

                case "16":
                    optenet_reto("r16");
                    setText(reto);

                    descripcion = true;


                    break;

                case "17":

                    optenet_reto("r17");
                    setText(reto);

                    descripcion = true;


                    break;

                case "18":
                    optenet_reto("r18");
                    setText(reto);

                    descripcion = true;


                    break;

                case "19":
                    optenet_reto("r19");
                    setText(reto);

                    descripcion = true;


                    break;

                case "20":
                    optenet_reto("r20");
                    setText(reto);

                    descripcion = true;


                    break;

                case "21":
                    optenet_reto("r21");
                    setText(reto);

                    descripcion = true;


                    break;

                case "22":
                    optenet_reto("r22");
                    setText(reto);

                    descripcion = true;


                    break;

                case "23":
                    optenet_reto("r23");
                    setText(reto);

                    descripcion = true;


                    break;

                case "24":
                    optenet_reto("r24");
                    setText(reto);

                    descripcion = true;


                    break;

                case "25":
                    optenet_reto("r25");
                    setText(reto);

                    descripcion = true;


                    break;

                case "26":
                    optenet_reto("r26");
                    setText(reto);

                    descripcion = true;


                    break;

                case "27":
                    optenet_reto("r27");
                    setText(reto);

                    descripcion = true;


                    break;

                case "28":
                    optenet_reto("r28");
                    setText(reto);

                    descripcion = true;


                    break;

                case "29":
                    optenet_reto("r29");
                    setText(reto);

                    descripcion = true;


                    break;

                case "30":
                    optenet_reto("r30");
                    setText(reto);

                    descripcion = true;


                    break;

            }

        }

    } // final canvas


    /**
     * Turns a press, drag and release into a spin whose length depends on the angle dragged around
     * the canvas centre; it always returns true, so the view keeps getting the rest of the
     * gesture.
     */
    public boolean onTouch(MotionEvent event) {


        x = event.getX();
        y = event.getY();

        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN: {

                _refX = event.getX();
                _refY = event.getY();

                // The guard keeps Coins at 0 or above; the release branch does not check the
                // count.
                if (Coins > 0)
                    Coins -= 1;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {

                // y is flipped so that positive means up, matching the counterclockwise angles of
                // atan2.
                float xc = event.getX() - _canvasCenterX;
                float yc = _canvasCenterY - event.getY();

                // A point exactly on either axis through the centre is skipped and keeps the
                // previous drag angle.
                if (xc == 0 || yc == 0)
                    return true;

                double a0 = ComputeAngle(xc, yc);
                double a1 = ComputeAngle(_refX - _canvasCenterX, _canvasCenterY - _refY);

                // Reference minus current: a press straight up at 90 degrees dragged to 60 degrees
                // gives +30.
                _activeRotation = (float) (a1 - a0);

                invalidate();
                break;
            }

            // Falling through from ACTION_UP into ACTION_CANCEL lets both end the drag the same
            // way: the drag is folded into the persistent angle and the spin is started.
            case MotionEvent.ACTION_UP: {

            }
            case MotionEvent.ACTION_CANCEL: {

                // Whole turns are removed to bring the total into 0..360; for example 20 plus -50
                // is -30, which becomes 330.
                _persistentRotation = (_persistentRotation + _activeRotation);

                while (_persistentRotation > 360)
                    _persistentRotation -= 360;
                while (_persistentRotation < 0)
                    _persistentRotation += 360;

                reiniciarGiro();

                mp.start();

                // Above 50 degrees the spin lasts 10 s; otherwise it lasts half the angle in
                // seconds, so 40 gives 20 s and 50 gives 25 s. An angle under 1 halves to under
                // 0.5, rounds to 0, and the timer finishes at once.
                if (_persistentRotation > 50) {
                    tiempo(10);
                } else {
                    tiempo(_persistentRotation / 2);
                }
                // Cleared so that a later release with no drag adds nothing.
                _activeRotation = 0;
                return true;
            }

        }

        return true;
    }

    /**
     * Angle of (x, y) in degrees within [0, 360): (1, 1) gives 45, and (1, -1) gives -45, which is
     * shifted to 315.
     */
    double ComputeAngle(float x, float y) {

        double angle = Math.atan2(y, x) * (180 / Math.PI);

        if (angle < 0) {
            angle += 360;
        }

        return angle;
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------------------
    public void tiempo(float segundos) {

        // The seconds are rounded to a whole number first, so 12.6 becomes 13000 ms; the timer
        // ticks each second, but only onFinish acts.
        float seconds = Math.round(segundos) * 1000;
        new CountDownTimer(Math.round(seconds), 1000) {

            public void onTick(long millisUntilFinished) {//Cada vez que pasa 1 segundo entra

            }

            public void onFinish() {// cuando termina los x segundos entra

                // The same stop steps as paraGiro, run on the looper of the thread that created
                // the timer, which is the UI thread when started from onTouch.
                running = false;
                mp.pause();
                _persistentRotation = 0;
                win.start();
                if (!prenda) {
                    gifpaint = true;
                }

                // The result is picked from the wheel's current frame angle, 0..359, not from
                // _persistentRotation, which was just reset to 0 above.
                seleccionBeso(rotation);


            }
        }.start();
    }

    /**
     * Maps a wheel angle to a key through the current level's class and stores it in tipoBeso;
     * level 4 uses setTipo_prenda and getTipo_prenda instead, and any other Nivel leaves tipoBeso
     * unchanged.
     */
    public void seleccionBeso(float rotation) {


        switch (Nivel) {


            case 1:
                level1 beso1 = new level1(second);
                beso1.setTipoBeso(rotation);
                tipoBeso = beso1.getTipoBeso();

                break;

            case 2:

                level2 beso2 = new level2(second);
                beso2.setTipoBeso(rotation);
                tipoBeso = beso2.getTipoBeso();


                break;

            case 3:
                level3 beso3 = new level3(second);
                beso3.setTipoBeso(rotation);
                tipoBeso = beso3.getTipoBeso();


                break;
            case 4:
                level4 beso4 = new level4(second);
                beso4.setTipo_prenda(rotation);
                tipoBeso = beso4.getTipo_prenda();


                break;

        }
    }

    /**
     * Renders text by laying out an offscreen TextView and drawing its drawing-cache bitmap; the
     * text comes from mText, which is what customOnDraw passes. onEvent(5) is guarded by a null
     * check, but onDescripcion is not.
     */
    private void drawTextOnCanvas(Canvas canvas, String text) {


        if (mGameCallback != null) {
            mGameCallback.onEvent(5);

        }


        mGameCallback.onDescripcion(mText);

        TextView text_rules = new TextView(mContext);
        text_rules.setText(mText);
        text_rules.setTextSize(20);
        text_rules.setTextColor(Color.GREEN);
        text_rules.setTypeface(null, Typeface.BOLD);
        text_rules.setDrawingCacheEnabled(true);
        // The right and bottom edges are the full canvas width and a quarter of the canvas height.
        text_rules.layout(0, 0, canvas.getWidth(), canvas.getHeight() / 4);

        // Drawn one pixel in from the top-left; turning the cache off afterwards destroys the
        // cached bitmap.
        canvas.drawBitmap(text_rules.getDrawingCache(), 1, 1, paint);
        text_rules.setDrawingCacheEnabled(false);
    }

    /**
     * Only stores the text; it is drawn and sent to the callback the next time customOnDraw finds
     * descripcion set.
     */
    public void setText(String text) {

        this.mText = text;


    }


    /**
     * Runs two asynchronous Firestore reads. Until a match is found, it looks up the signed-in
     * user's document in "empleo" to get id_ruleta; it then reads field opcion from the "retos"
     * documents whose id_user equals idRuleta. The second read is issued at once, so it uses
     * idRuleta as it was before the first read completes.
     */
    public void optenet_reto(String opcion) {


        // While the lookup still runs, a signed-in user is required; with none, getUid throws
        // NullPointerException.
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        final FirebaseFirestore db = FirebaseFirestore.getInstance();


        CollectionReference personas = db.collection("empleo");


        if (!encontrado) {

            Query consulta1 = personas.whereEqualTo("id_user", currentUser.getUid());
            consulta1.get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {

                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    Log.d("ContentValues", document.getId() + " => " + document.getData());
                                    // With several matches the last one read wins; if none match,
                                    // encontrado stays false and the lookup repeats on the next
                                    // call.
                                    idRuleta = document.getString("id_ruleta");
                                    encontrado = true;

                                }
                            } else {
                                Log.w("ContentValues", "Error getting documents.", task.getException());
                            }
                        }
                    });

        }

        CollectionReference retos = db.collection("retos");


        Query consulta = retos.whereEqualTo("id_user", idRuleta);
        consulta.get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {

                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Log.d("ContentValues", document.getId() + " => " + document.getData());
                                // getString yields null when the field is absent; with several
                                // matching documents the last one read wins.
                                reto = document.getString(opcion);

                            }
                        } else {
                            Log.w("ContentValues", "Error getting documents.", task.getException());
                        }
                    }
                });


    }


    /**
     * Returns at once, and the posted Runnable is empty, so nothing happens when the delay ends.
     */
    public void pausa(int pausa) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, pausa);

    }

    /**
     * Metodos para la condicion en el estado final
     */
    public void paraGiro() {

        // Each call starts the win sound; the offline branch of customOnDraw pauses and rewinds it
        // right after.
        running = false;
        mp.pause();
        _persistentRotation = 0;
        win.start();
    }

    /**
     * Lets customOnDraw advance the angle again from where it stopped; tiempo's finish or paraGiro
     * ends the spin.
     */
    public void reiniciarGiro() {
        running = true;
        reiniciar_estado = false;
    }

    /**
     * Formats a duration as the two-digit seconds field of a GMT clock time, so it wraps each
     * minute: 65000 ms gives "05". GMT keeps the local time-zone offset out of the result.
     */
    public static String getDateFromMillis(long d) {
        SimpleDateFormat simpledateformat = new SimpleDateFormat("ss");
        simpledateformat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date(d);
        return simpledateformat.format(date);
    }

    /**
     * Restarts elapsed time from now and queues the ticker at once; customOnDraw calls stopTiempo
     * first, and removeCallbacks drops every pending post, so only one chain runs.
     */
    public void startTienpo() {
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);
    }

    public void stopTiempo() {
        customHandler.removeCallbacks(updateTimerThread);
    }


    /**
     * Online means an active network exists and is connected or connecting; no active network
     * counts as offline.
     */
    public boolean isConnected() {

        /****** verificar si existe internet ************/
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {

            return true;
        }
        return false;
    }


    /**
     * Receives the coin count on every frame plus description events; it must be set before the
     * render thread starts.
     */
    public GameCallback mGameCallback;

    public void setGameCallback(GameCallback gameCallback) {
        mGameCallback = gameCallback;
    }

    /**
     * Render loop on the thread created by resume(); with no sleep it redraws as fast as lock and
     * unlock allow, and it keeps looping without drawing while the surface is invalid.
     */
    public void run() {

        while (okToRun) {
            if (surfaceHolder.getSurface().isValid()) {
                Canvas canvas = surfaceHolder.lockCanvas();
                customOnDraw(canvas);
                // Every locked canvas must be posted back before the next lock can succeed.
                surfaceHolder.unlockCanvasAndPost(canvas);

            }
        }
    }

    /**
     * Stops the loop and blocks until the render thread ends; it needs an earlier resume(),
     * because gameViewThread is null otherwise.
     */
    public void pause() {
        okToRun = false;
        try {
            gameViewThread.join();
        } catch (InterruptedException e) {
            Log.v("ERROR", e.getMessage());
        }
        gameViewThread = null;
    }

    /**
     * Each call creates a new render thread, and pause() joins only the one stored last.
     */
    public void resume() {
        okToRun = true;
        gameViewThread = new Thread(this);
        gameViewThread.start();
    }

}
