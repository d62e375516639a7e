package com.quarolor.ruletadelamuerte.local;

/**
 * What the game view tells its screen. The view calls these from its draw thread.
 */
public interface GameCallback {

    void onEvent(int event);

    void onDescripcion(String descripcion);

    void mostrar_coins(int coins);

    void mostrar_descripcion(boolean mostrar);
}
