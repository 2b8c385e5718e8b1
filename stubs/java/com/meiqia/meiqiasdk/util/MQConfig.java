// Stand-in for the Meiqia customer-service chat SDK (com.meiqia.meiqiasdk): look settings of the chat screen.
package com.meiqia.meiqiasdk.util;

public class MQConfig {
    public static class ui {
        /** Colour or drawable resource of the chat screen's title bar; 0 keeps the default. */
        public static int titleBackgroundResId;
    }
}
