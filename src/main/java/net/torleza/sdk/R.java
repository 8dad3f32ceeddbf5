package net.torleza.sdk;

public final class R {
   private R() {
   }

   public static final class string {
      public static int hello_blank_fragment = 2131951990;

      private string() {
      }
   }
}
