package com.brivotra.ship;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int colorPrimary = 2131099701;

    public static int colorPrimaryDark = 2131099702;

    public static int iconBackground = 2131099770;

    public static int splashscreen_background = 2131100442;
  }

  public static final class drawable {
    private drawable() {}

    public static int assets_images_afrihairlogo = 2131230839;

    public static int ic_launcher_background = 2131230970;

    public static int node_modules_exporouter_assets_arrow_down = 2131231041;

    public static int node_modules_exporouter_assets_error = 2131231042;

    public static int node_modules_exporouter_assets_file = 2131231043;

    public static int node_modules_exporouter_assets_forward = 2131231044;

    public static int node_modules_exporouter_assets_pkg = 2131231045;

    public static int node_modules_exporouter_assets_sitemap = 2131231046;

    public static int node_modules_exporouter_assets_unmatched = 2131231047;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 2131231048;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 2131231049;

    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 2131231050;

    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 2131231051;

    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 2131231052;

    public static int rn_edit_text_material = 2131231070;

    public static int splashscreen_logo = 2131231072;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 2131427398;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131689472;

    public static int ic_launcher_foreground = 2131689473;

    public static int ic_launcher_round = 2131689474;
  }

  public static final class raw {
    private raw() {}

    public static int keep = 2131820545;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131886109;

    public static int expo_splash_screen_resize_mode = 2131886238;

    public static int expo_splash_screen_status_bar_translucent = 2131886239;

    public static int expo_system_ui_user_interface_style = 2131886240;

    public static int react_native_dev_server_ip = 2131886365;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 2131951629;

    public static int Theme_App_SplashScreen = 2131952194;
  }
}
