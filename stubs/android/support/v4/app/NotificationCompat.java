/*
 * Passes each call straight to a platform Notification.Builder, skipping the support library's
 * handling of older Android versions.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Stand-in for the support library's NotificationCompat: the builder and styles the app uses,
 * handed on to the platform's Notification.Builder.
 */
public class NotificationCompat {

    public static class Style {
        Notification.Style estilo;
    }

    public static class BigTextStyle extends Style {
        public BigTextStyle() {
            estilo = new Notification.BigTextStyle();
        }

        public BigTextStyle bigText(CharSequence texto) {
            ((Notification.BigTextStyle) estilo).bigText(texto);
            return this;
        }
    }

    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder setSmallIcon(int icone) {
            builder.setSmallIcon(icone);
            return this;
        }

        public Builder setLargeIcon(Bitmap icone) {
            builder.setLargeIcon(icone);
            return this;
        }

        public Builder setContentTitle(CharSequence titulo) {
            builder.setContentTitle(titulo);
            return this;
        }

        public Builder setContentText(CharSequence texto) {
            builder.setContentText(texto);
            return this;
        }

        public Builder setContentInfo(CharSequence info) {
            builder.setContentInfo(info);
            return this;
        }

        public Builder setAutoCancel(boolean cancela) {
            builder.setAutoCancel(cancela);
            return this;
        }

        public Builder setNumber(int numero) {
            builder.setNumber(numero);
            return this;
        }

        public Builder setDefaults(int padroes) {
            builder.setDefaults(padroes);
            return this;
        }

        public Builder setTicker(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        public Builder setStyle(Style estilo) {
            // A null style throws NullPointerException here; the support library's setStyle
            // accepts null.
            builder.setStyle(estilo.estilo);
            return this;
        }

        public Builder setSound(Uri som) {
            builder.setSound(som);
            return this;
        }

        public Builder setContentIntent(PendingIntent intencao) {
            builder.setContentIntent(intencao);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}
