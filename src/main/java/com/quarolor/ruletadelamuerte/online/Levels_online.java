/*
 * Defines the four online wheels: each keeps its wheel image, a sector count and its first sector
 * number, and turns a stop angle into that sector's number as a string. Levels 1 to 3 read the
 * result as a kiss type and level 4 as a garment type. Each setter must run before its getter,
 * which otherwise returns null.
 */
package com.quarolor.ruletadelamuerte.online;

import com.quarolor.ruletadelamuerte.R;

import java.util.ArrayList;

/**
 * The online levels. Each one splits the wheel's 0..359 degrees into equal sectors, numbered from
 * its first result.
 */
public class Levels_online {

    static class Rueda {

        private final ArrayList<Integer> cocina = new ArrayList<>();
        private final int sectores, primero;
        String resultado;

        Rueda(int rueda, int sectores, int primero) {
            cocina.add(rueda);
            this.sectores = sectores;
            this.primero = primero;
        }

        /**
         * The level's wheel images, the wheel itself first.
         */
        public ArrayList<Integer> getCocina() {
            // Returns the list itself, so a caller's changes show in the wheel.
            return cocina;
        }

        void seleccionar(float rotation) {
            // Needs 0 <= rotation < 360, since 360 would give one past the last sector. Example:
            // level 3 has 11 sectors starting at 20, and 359 gives 359 * 11 / 360 = 10.97,
            // truncated to 10, so "30".
            resultado = String.valueOf(primero + (int) (rotation * sectores / 360));
        }
    }

    static class RuedaBesos extends Rueda {

        RuedaBesos(int rueda, int sectores, int primero) {
            super(rueda, sectores, primero);
        }

        public void setTipoBeso(float rotation) {
            seleccionar(rotation);
        }

        public String getTipoBeso() {
            return resultado;
        }
    }

    public static class level1 extends RuedaBesos {
        public level1(String second) {
            super(R.drawable.rueda_nivel1, 10, 0);
        }
    }

    public static class level2 extends RuedaBesos {
        public level2(String second) {
            super(R.drawable.rueda_nivel2, 10, 10);
        }
    }

    public static class level3 extends RuedaBesos {
        public level3(String second) {
            super(R.drawable.rueda_nivel3, 11, 20);
        }
    }

    /**
     * The garment level: nine sectors of 40 degrees give tipo_prenda "1".."9".
     */
    public static class level4 extends Rueda {
        public level4(String second) {
            super(R.drawable.rueda_nivel4, 9, 1);
        }

        public void setTipo_prenda(float rotation) {
            seleccionar(rotation);
        }

        public String getTipo_prenda() {
            return resultado;
        }
    }
}
