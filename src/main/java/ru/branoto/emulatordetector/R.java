package ru.branoto.emulatordetector;

public final class R {
   private R() {
   }

   public static final class color {
      public static int black = 2131099714;
      public static int purple_200 = 2131100873;
      public static int purple_500 = 2131100874;
      public static int purple_700 = 2131100875;
      public static int teal_200 = 2131100888;
      public static int teal_700 = 2131100889;
      public static int white = 2131100980;

      private color() {
      }
   }

   public static final class drawable {
      public static int ic_launcher_background = 2131231417;
      public static int ic_launcher_foreground = 2131231418;

      private drawable() {
      }
   }

   public static final class mipmap {
      public static int ic_launcher = 2131755009;
      public static int ic_launcher_round = 2131755010;

      private mipmap() {
      }
   }

   public static final class string {
      public static int app_name = 2131951709;

      private string() {
      }
   }

   public static final class style {
      public static int Theme_AndroidEmulatorDetector = 2132017771;

      private style() {
      }
   }
}
