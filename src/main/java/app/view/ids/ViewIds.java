/*
 * Holds 557 public static final int constants that tie names to distinct int values, giving one
 * shared table of numeric identifiers that other code reads as ViewIds.NAME. Values start at
 * 2131230720 and climb by one from each constant to the next, ending at 2131231276. As a result,
 * the difference between any two constants equals the gap between their positions in the list.
 * Names run in code-point order: digits and uppercase letters sort ahead of the underscore, and
 * the underscore sorts ahead of lowercase letters. The class keeps no state and has no methods;
 * every member is a compile-time constant.
 */
package app.view.ids;

/**
 * Declared final so it cannot be subclassed. It has no instance fields or methods, so every member
 * is read statically and no object of the class is ever needed to reach a value.
 */
public final class ViewIds {
  /**
   * Lowest value in the table. Each later constant equals this value plus its zero-based position,
   * so SHIFT, the sixth entry, is 2131230720 + 5 = 2131230725. These fields are constant
   * expressions, so javac copies the literals into any class that reads them, and a changed value
   * reaches such a class only after that class is recompiled.
   */
  public static final int ALT = 2131230720;

  /**
   * Adding two constants overflows int. CTRL plus ALT is 4262461441 in exact arithmetic, but Java
   * int addition wraps it to -32505855. Any sum of these values has to be computed in long to keep
   * its true size; differences and small offsets stay within range.
   */
  public static final int CTRL = 2131230721;

  public static final int FUNCTION = 2131230722;

  /**
   * Sits between FUNCTION and META because uppercase G sorts before M. The mixed-case name follows
   * the same code-point rule as the all-caps names around it, so casing alone decides its slot.
   */
  public static final int GoogleButton = 2131230723;

  public static final int META = 2131230724;

  public static final int SHIFT = 2131230725;

  public static final int SYM = 2131230726;

  /**
   * Title and title (2131231235) are separate fields whose names differ only in the case of the
   * first letter. Java treats them as distinct identifiers, and their values are 508 apart. Typing
   * the wrong case therefore compiles and silently yields a different number instead of failing.
   */
  public static final int Title = 2131230727;

  /**
   * First name that begins with a lowercase letter. All eight names above start in uppercase, and
   * uppercase letters rank below lowercase in code-point order, so they fill the first eight
   * values, 2131230720 to 2131230727.
   */
  public static final int about = 2131230728;

  /**
   * action0 comes before action_bar because the digit 0 sorts ahead of the underscore. For the
   * same reason, action_text further down comes before actionbar: the underscore sorts ahead of
   * the letter b.
   */
  public static final int action0 = 2131230729;

  public static final int action_bar = 2131230730;

  public static final int action_bar_activity_content = 2131230731;

  public static final int action_bar_container = 2131230732;

  public static final int action_bar_root = 2131230733;

  public static final int action_bar_spinner = 2131230734;

  public static final int action_bar_subtitle = 2131230735;

  public static final int action_bar_title = 2131230736;

  public static final int action_container = 2131230737;

  public static final int action_context_bar = 2131230738;

  public static final int action_divider = 2131230739;

  public static final int action_image = 2131230740;

  public static final int action_menu_divider = 2131230741;

  public static final int action_menu_presenter = 2131230742;

  public static final int action_mode_bar = 2131230743;

  public static final int action_mode_bar_stub = 2131230744;

  public static final int action_mode_close_button = 2131230745;

  public static final int action_text = 2131230746;

  /**
   * actionbar (2131230747) and action_bar (2131230730) differ only by an underscore, yet their
   * values are 17 apart. Code must use the exact spelling, because either one compiles and each
   * gives its own id.
   */
  public static final int actionbar = 2131230747;

  public static final int actions = 2131230748;

  public static final int activity_chooser_view_content = 2131230749;

  public static final int add = 2131230750;

  public static final int addlayout = 2131230751;

  public static final int addmedicine = 2131230752;

  /**
   * The names address, address1, address1lay, address2, addressText, address_layout,
   * address_parent and addresslabel hold 2131230753 through 2131230760, in that order. A numeric
   * suffix does not predict the value: address2 is three above address, not two, because
   * address1lay sorts between address1 and address2.
   */
  public static final int address = 2131230753;

  public static final int address1 = 2131230754;

  public static final int address1lay = 2131230755;

  public static final int address2 = 2131230756;

  public static final int addressText = 2131230757;

  public static final int address_layout = 2131230758;

  public static final int address_parent = 2131230759;

  public static final int addresslabel = 2131230760;

  public static final int adjust_height = 2131230761;

  public static final int adjust_width = 2131230762;

  public static final int alertTitle = 2131230763;

  public static final int all = 2131230764;

  public static final int always = 2131230765;

  public static final int amount = 2131230766;

  public static final int appbar = 2131230767;

  public static final int apply = 2131230768;

  public static final int arr = 2131230769;

  public static final int arrow = 2131230770;

  public static final int arrow_down = 2131230771;

  public static final int arrow_up = 2131230772;

  public static final int async = 2131230773;

  public static final int auto = 2131230774;

  public static final int bak = 2131230775;

  public static final int barrier = 2131230776;

  public static final int beginning = 2131230777;

  public static final int blocking = 2131230778;

  public static final int bottom = 2131230779;

  public static final int bottom_view = 2131230780;

  public static final int bottomlay = 2131230781;

  /**
   * bt_accept comes before btn_add because the underscore ranks ahead of the letter n. btn_add and
   * btn_del follow at 2131230783 and 2131230784.
   */
  public static final int bt_accept = 2131230782;

  public static final int btn_add = 2131230783;

  public static final int btn_del = 2131230784;

  public static final int buttonPanel = 2131230785;

  public static final int buttonlay = 2131230786;

  public static final int call = 2131230787;

  public static final int calllay = 2131230788;

  public static final int camera = 2131230789;

  /**
   * The names cancel, cancel_action, cancel_icon, cancelact, cancellay and cancelpassword fill
   * 2131230790 to 2131230795. After a shared prefix, a name that continues with an underscore
   * precedes one that continues with a lowercase letter.
   */
  public static final int cancel = 2131230790;

  public static final int cancel_action = 2131230791;

  public static final int cancel_icon = 2131230792;

  public static final int cancelact = 2131230793;

  public static final int cancellay = 2131230794;

  public static final int cancelpassword = 2131230795;

  /**
   * The names card, card1, card2, cardaddress, cardcall, cardchemist, cardd, cardstatus and
   * cardview occupy 2131230796 to 2131230804 in a contiguous run. For example, card2 minus card is
   * 2, matching the two positions between them.
   */
  public static final int card = 2131230796;

  public static final int card1 = 2131230797;

  public static final int card2 = 2131230798;

  public static final int cardaddress = 2131230799;

  public static final int cardcall = 2131230800;

  public static final int cardchemist = 2131230801;

  public static final int cardd = 2131230802;

  public static final int cardstatus = 2131230803;

  public static final int cardview = 2131230804;

  public static final int cart = 2131230805;

  public static final int cart_card = 2131230806;

  public static final int cart_view = 2131230807;

  public static final int center = 2131230808;

  public static final int center_horizontal = 2131230809;

  public static final int center_vertical = 2131230810;

  public static final int ch = 2131230811;

  public static final int chains = 2131230812;

  public static final int check = 2131230813;

  public static final int checkbox = 2131230814;

  public static final int checked = 2131230815;

  /**
   * chemist_name (2131230817) and chemistname (2131230822) are distinct fields five apart. Between
   * them sit chemist_recyclerview, chemistarrow and chemistlabel, all ordered by the character
   * that follows the shared prefix chemist.
   */
  public static final int chemist = 2131230816;

  public static final int chemist_name = 2131230817;

  public static final int chemist_recyclerview = 2131230818;

  public static final int chemistarrow = 2131230819;

  public static final int chemistlabel = 2131230820;

  public static final int chemistlayout = 2131230821;

  public static final int chemistname = 2131230822;

  public static final int chronometer = 2131230823;

  public static final int city = 2131230824;

  public static final int clearAll = 2131230825;

  public static final int clip_horizontal = 2131230826;

  public static final int clip_vertical = 2131230827;

  public static final int collapseActionView = 2131230828;

  public static final int company = 2131230829;

  public static final int confirm = 2131230830;

  public static final int confirmPassword = 2131230831;

  public static final int contact_no = 2131230832;

  public static final int contactus = 2131230833;

  public static final int container = 2131230834;

  public static final int content = 2131230835;

  public static final int contentPanel = 2131230836;

  public static final int coordinator = 2131230837;

  public static final int count = 2131230838;

  public static final int country = 2131230839;

  public static final int crd = 2131230840;

  public static final int currentPassword = 2131230841;

  public static final int custom = 2131230842;

  public static final int customPanel = 2131230843;

  public static final int dark = 2131230844;

  public static final int date = 2131230845;

  public static final int decor_content_parent = 2131230846;

  public static final int default_activity_button = 2131230847;

  public static final int deleteProgress = 2131230848;

  public static final int deleteaddress = 2131230849;

  public static final int design_bottom_sheet = 2131230850;

  public static final int design_menu_item_action_area = 2131230851;

  public static final int design_menu_item_action_area_stub = 2131230852;

  public static final int design_menu_item_text = 2131230853;

  public static final int design_navigation_view = 2131230854;

  public static final int detectlocation = 2131230855;

  public static final int dimensions = 2131230856;

  public static final int direct = 2131230857;

  public static final int disableHome = 2131230858;

  public static final int ditributor = 2131230859;

  public static final int divider = 2131230860;

  public static final int divider1 = 2131230861;

  public static final int drawer_layout = 2131230862;

  public static final int dropdown = 2131230863;

  public static final int edit_query = 2131230864;

  public static final int editdetails = 2131230865;

  public static final int editlayout = 2131230866;

  public static final int editsearch = 2131230867;

  /**
   * The names email, emailText, email_input and email_sign_in_button hold 2131230868 to
   * 2131230871. Uppercase T ranks ahead of the underscore, which is why emailText comes before
   * email_input.
   */
  public static final int email = 2131230868;

  public static final int emailText = 2131230869;

  public static final int email_input = 2131230870;

  public static final int email_sign_in_button = 2131230871;

  public static final int empty = 2131230872;

  public static final int end = 2131230873;

  public static final int end_padder = 2131230874;

  public static final int enterAlways = 2131230875;

  public static final int enterAlwaysCollapsed = 2131230876;

  public static final int err = 2131230877;

  public static final int exitUntilCollapsed = 2131230878;

  public static final int expand_activities_button = 2131230879;

  public static final int expanded_menu = 2131230880;

  public static final int fabnavigation = 2131230881;

  public static final int fill = 2131230882;

  public static final int fill_horizontal = 2131230883;

  public static final int fill_vertical = 2131230884;

  public static final int filled = 2131230885;

  public static final int finish = 2131230886;

  public static final int fixed = 2131230887;

  public static final int fname = 2131230888;

  public static final int fname_input = 2131230889;

  public static final int forever = 2131230890;

  public static final int frame = 2131230891;

  public static final int gallery = 2131230892;

  public static final int getstarted = 2131230893;

  public static final int ghost_view = 2131230894;

  public static final int glide_custom_view_target_tag = 2131230895;

  public static final int gone = 2131230896;

  public static final int group_divider = 2131230897;

  public static final int groups = 2131230898;

  public static final int grp = 2131230899;

  public static final int header = 2131230900;

  public static final int history = 2131230901;

  public static final int home = 2131230902;

  public static final int homeAsUp = 2131230903;

  public static final int horizontalrecsecond = 2131230904;

  public static final int hybrid = 2131230905;

  public static final int icon = 2131230906;

  public static final int icon_group = 2131230907;

  public static final int icon_only = 2131230908;

  public static final int ifRoom = 2131230909;

  public static final int image = 2131230910;

  public static final int imagelay = 2131230911;

  public static final int imagepreview = 2131230912;

  public static final int images = 2131230913;

  public static final int img = 2131230914;

  public static final int info = 2131230915;

  public static final int intro_text2 = 2131230916;

  public static final int invisible = 2131230917;

  public static final int italic = 2131230918;

  public static final int item_touch_helper_previous_elevation = 2131230919;

  public static final int itemtotal = 2131230920;

  public static final int labeled = 2131230921;

  public static final int landmark = 2131230922;

  public static final int largeLabel = 2131230923;

  /**
   * Uppercase R (code 82) sorts before every lowercase letter. That places layRight ahead of
   * layoutdone and laytotal, even though the letter o would otherwise sort first alphabetically.
   */
  public static final int layRight = 2131230924;

  public static final int layoutdone = 2131230925;

  public static final int laytotal = 2131230926;

  public static final int left = 2131230927;

  public static final int letmeedit = 2131230928;

  public static final int letmeshow = 2131230929;

  public static final int liftup = 2131230930;

  public static final int light = 2131230931;

  public static final int lin = 2131230932;

  public static final int line1 = 2131230933;

  public static final int line3 = 2131230934;

  /**
   * The names linear, linear1, linearLay, linear_edit, linear_image and linearcard span 2131230935
   * to 2131230940. This one run shows every tie-break after a shared prefix: the bare name first,
   * then a digit, then an uppercase letter, then the underscore, then a lowercase letter.
   */
  public static final int linear = 2131230935;

  public static final int linear1 = 2131230936;

  public static final int linearLay = 2131230937;

  public static final int linear_edit = 2131230938;

  public static final int linear_image = 2131230939;

  public static final int linearcard = 2131230940;

  public static final int linn = 2131230941;

  public static final int linpres = 2131230942;

  public static final int list = 2131230943;

  public static final int listMode = 2131230944;

  public static final int list_item = 2131230945;

  public static final int ll1 = 2131230946;

  public static final int loading = 2131230947;

  public static final int locality = 2131230948;

  public static final int logged_in_lay = 2131230949;

  public static final int login = 2131230950;

  public static final int loginsignup_layout = 2131230951;

  public static final int logo = 2131230952;

  public static final int logo_text = 2131230953;

  public static final int logout = 2131230954;

  /**
   * The names lv, lv1, lv2 and lvupload hold 2131230955 to 2131230958. A shorter name that is a
   * prefix of another always sorts first, so lv precedes lv1.
   */
  public static final int lv = 2131230955;

  public static final int lv1 = 2131230956;

  public static final int lv2 = 2131230957;

  public static final int lvupload = 2131230958;

  public static final int masked = 2131230959;

  public static final int med_icon = 2131230960;

  public static final int media_actions = 2131230961;

  public static final int medicinename = 2131230962;

  public static final int medname = 2131230963;

  public static final int message = 2131230964;

  public static final int middle = 2131230965;

  public static final int mini = 2131230966;

  public static final int minus = 2131230967;

  public static final int mobile = 2131230968;

  public static final int mobiletext = 2131230969;

  public static final int mrp = 2131230970;

  public static final int mrpdialog = 2131230971;

  public static final int mrplabel = 2131230972;

  public static final int mtrl_child_content_container = 2131230973;

  public static final int mtrl_internal_children_alpha_tag = 2131230974;

  public static final int multiply = 2131230975;

  public static final int name = 2131230976;

  public static final int name_lay = 2131230977;

  public static final int namecard = 2131230978;

  public static final int nametext = 2131230979;

  public static final int navigation = 2131230980;

  public static final int navigation_header_container = 2131230981;

  /**
   * navigation_home, navigation_myorders and navigation_shortage are consecutive, from 2131230982
   * to 2131230984. All three are distinct compile-time constants, so they can appear together as
   * case labels in one switch without a duplicate-label error.
   */
  public static final int navigation_home = 2131230982;

  public static final int navigation_myorders = 2131230983;

  public static final int navigation_shortage = 2131230984;

  public static final int navigation_view = 2131230985;

  public static final int never = 2131230986;

  public static final int newPassword = 2131230987;

  public static final int new_noti = 2131230988;

  public static final int next = 2131230989;

  public static final int none = 2131230990;

  public static final int normal = 2131230991;

  public static final int notext = 2131230992;

  public static final int noti = 2131230993;

  public static final int noti_header = 2131230994;

  public static final int noti_icon = 2131230995;

  public static final int notification = 2131230996;

  public static final int notification_background = 2131230997;

  public static final int notification_main_column = 2131230998;

  public static final int notification_main_column_container = 2131230999;

  /**
   * Worked lookup: number is the 281st constant, at zero-based index 280, so its value is
   * 2131230720 + 280 = 2131231000.
   */
  public static final int number = 2131231000;

  public static final int offerhint = 2131231001;

  public static final int offerlayout = 2131231002;

  public static final int old_pres = 2131231003;

  public static final int oldpres = 2131231004;

  public static final int optionlay = 2131231005;

  public static final int or = 2131231006;

  public static final int order = 2131231007;

  public static final int orderID = 2131231008;

  public static final int order_no = 2131231009;

  public static final int orderlist = 2131231010;

  /**
   * The names otp, otp_lay, otpenter, otpinput and otpp hold 2131231011 to 2131231015. otp_lay
   * sorts before otpenter because the underscore ranks ahead of e.
   */
  public static final int otp = 2131231011;

  public static final int otp_lay = 2131231012;

  public static final int otpenter = 2131231013;

  public static final int otpinput = 2131231014;

  public static final int otpp = 2131231015;

  public static final int outline = 2131231016;

  /**
   * p1 through p3 take three consecutive values, 2131231017 to 2131231019. The digit suffix here
   * happens to match the offset from p1.
   */
  public static final int p1 = 2131231017;

  public static final int p2 = 2131231018;

  public static final int p3 = 2131231019;

  public static final int packed = 2131231020;

  public static final int pager = 2131231021;

  public static final int pagerlay = 2131231022;

  public static final int parallax = 2131231023;

  public static final int parent = 2131231024;

  public static final int parent1 = 2131231025;

  public static final int parent2 = 2131231026;

  public static final int parentPanel = 2131231027;

  public static final int parentScroll = 2131231028;

  public static final int parent_matrix = 2131231029;

  public static final int parent_relative = 2131231030;

  public static final int parent_relative2 = 2131231031;

  public static final int parsedText = 2131231032;

  public static final int pas = 2131231033;

  public static final int pass_input = 2131231034;

  public static final int pass_lay = 2131231035;

  public static final int percent = 2131231036;

  public static final int phone = 2131231037;

  public static final int phonelay = 2131231038;

  public static final int phoneno = 2131231039;

  public static final int pin = 2131231040;

  public static final int pincode = 2131231041;

  public static final int pkg = 2131231042;

  public static final int pkglayout = 2131231043;

  /**
   * The eight names that share the place_autocomplete_ prefix take a contiguous run, 2131231044 to
   * 2131231051. The long common prefix keeps them adjacent in code-point order.
   */
  public static final int place_autocomplete_clear_button = 2131231044;

  public static final int place_autocomplete_powered_by_google = 2131231045;

  public static final int place_autocomplete_prediction_primary_text = 2131231046;

  public static final int place_autocomplete_prediction_secondary_text = 2131231047;

  public static final int place_autocomplete_progress = 2131231048;

  public static final int place_autocomplete_search_button = 2131231049;

  public static final int place_autocomplete_search_input = 2131231050;

  public static final int place_autocomplete_separator = 2131231051;

  public static final int placedby = 2131231052;

  public static final int placeorder = 2131231053;

  public static final int plus = 2131231054;

  public static final int pres_image = 2131231055;

  public static final int pres_view = 2131231056;

  public static final int prescription_img = 2131231057;

  public static final int prescriptionbutton = 2131231058;

  public static final int prescriptioncount = 2131231059;

  public static final int price = 2131231060;

  public static final int primary = 2131231061;

  public static final int privacy = 2131231062;

  public static final int proceed = 2131231063;

  public static final int proceedlay = 2131231064;

  public static final int processing = 2131231065;

  public static final int profile = 2131231066;

  /**
   * The names prog, progress, progressBarr, progress_center, progress_circular,
   * progress_horizontal, progressbar and progressloading fill 2131231067 to 2131231074.
   * progressBarr (2131231069) and progressbar (2131231073) differ in case and length and are four
   * apart.
   */
  public static final int prog = 2131231067;

  public static final int progress = 2131231068;

  public static final int progressBarr = 2131231069;

  public static final int progress_center = 2131231070;

  public static final int progress_circular = 2131231071;

  public static final int progress_horizontal = 2131231072;

  public static final int progressbar = 2131231073;

  public static final int progressloading = 2131231074;

  public static final int prompt_name = 2131231075;

  public static final int prompt_password = 2131231076;

  public static final int pstatus = 2131231077;

  public static final int pstatush = 2131231078;

  public static final int ptr = 2131231079;

  public static final int ptrdialog = 2131231080;

  public static final int qty = 2131231081;

  public static final int qtyText = 2131231082;

  public static final int qtylayout = 2131231083;

  public static final int r_r = 2131231084;

  public static final int radio = 2131231085;

  public static final int radio_group = 2131231086;

  /**
   * rd1, rd2 and rd3 sort after radio_group because d ranks above a. They hold 2131231087 to
   * 2131231089.
   */
  public static final int rd1 = 2131231087;

  public static final int rd2 = 2131231088;

  public static final int rd3 = 2131231089;

  public static final int re = 2131231090;

  public static final int recy_order_item = 2131231091;

  public static final int recy_pres_item = 2131231092;

  public static final int recycler = 2131231093;

  public static final int recyclerview = 2131231094;

  public static final int refer_code = 2131231095;

  public static final int refer_code_ot = 2131231096;

  public static final int refer_input = 2131231097;

  public static final int refer_otp = 2131231098;

  /**
   * The names relative, relative2 through relative5, relativeLayout, relativee, relativename and
   * relativeotp occupy 2131231099 to 2131231107. relative2 is one above relative because no other
   * name sorts between them.
   */
  public static final int relative = 2131231099;

  public static final int relative2 = 2131231100;

  public static final int relative3 = 2131231101;

  public static final int relative4 = 2131231102;

  public static final int relative5 = 2131231103;

  public static final int relativeLayout = 2131231104;

  public static final int relativee = 2131231105;

  public static final int relativename = 2131231106;

  public static final int relativeotp = 2131231107;

  public static final int remarks = 2131231108;

  public static final int remove = 2131231109;

  public static final int repeat = 2131231110;

  public static final int request_otp_button = 2131231111;

  public static final int retry = 2131231112;

  public static final int right = 2131231113;

  public static final int right_icon = 2131231114;

  public static final int right_side = 2131231115;

  public static final int rmobn = 2131231116;

  public static final int rotp = 2131231117;

  public static final int rr = 2131231118;

  /**
   * The names rv, rvaddress, rvchemist and rvid hold 2131231119 to 2131231122, ordered by the
   * letter that follows rv.
   */
  public static final int rv = 2131231119;

  public static final int rvaddress = 2131231120;

  public static final int rvchemist = 2131231121;

  public static final int rvid = 2131231122;

  public static final int sample_image = 2131231123;

  public static final int satellite = 2131231124;

  public static final int save_image_matrix = 2131231125;

  public static final int save_non_transition_alpha = 2131231126;

  public static final int save_scale_type = 2131231127;

  public static final int savepassword = 2131231128;

  public static final int scheme = 2131231129;

  public static final int screen = 2131231130;

  public static final int scroll = 2131231131;

  public static final int scrollIndicatorDown = 2131231132;

  public static final int scrollIndicatorUp = 2131231133;

  public static final int scrollView = 2131231134;

  public static final int scrollable = 2131231135;

  /**
   * searc, as written, precedes search because a name that is a prefix of another sorts first. All
   * twelve search_ names then fill 2131231138 to 2131231149 before searchaddress takes 2131231150,
   * since the underscore ranks below lowercase letters.
   */
  public static final int searc = 2131231136;

  public static final int search = 2131231137;

  public static final int search_badge = 2131231138;

  public static final int search_bar = 2131231139;

  public static final int search_button = 2131231140;

  public static final int search_ch = 2131231141;

  public static final int search_close_btn = 2131231142;

  public static final int search_edit = 2131231143;

  public static final int search_edit_frame = 2131231144;

  public static final int search_go_btn = 2131231145;

  public static final int search_mag_icon = 2131231146;

  public static final int search_plate = 2131231147;

  public static final int search_src_text = 2131231148;

  public static final int search_voice_btn = 2131231149;

  public static final int searchaddress = 2131231150;

  public static final int secondary = 2131231151;

  public static final int seen_status = 2131231152;

  public static final int selec = 2131231153;

  public static final int selec_status = 2131231154;

  public static final int select = 2131231155;

  public static final int select_dialog_listview = 2131231156;

  public static final int selected = 2131231157;

  public static final int seprator = 2131231158;

  /**
   * showCustom, showHome and showTitle take 2131231160 to 2131231162, ordered by their uppercase
   * second word.
   */
  public static final int shortcut = 2131231159;

  public static final int showCustom = 2131231160;

  public static final int showHome = 2131231161;

  public static final int showTitle = 2131231162;

  public static final int sign_in_layout = 2131231163;

  public static final int signinbutton = 2131231164;

  public static final int signup = 2131231165;

  public static final int signupbutton = 2131231166;

  public static final int skip = 2131231167;

  public static final int smallLabel = 2131231168;

  public static final int snack = 2131231169;

  public static final int snackbar_action = 2131231170;

  public static final int snackbar_text = 2131231171;

  public static final int snap = 2131231172;

  public static final int snapMargins = 2131231173;

  public static final int spacer = 2131231174;

  public static final int speakbutton = 2131231175;

  public static final int specify = 2131231176;

  public static final int specifylay = 2131231177;

  public static final int split_action_bar = 2131231178;

  public static final int spread = 2131231179;

  public static final int spread_inside = 2131231180;

  public static final int src_atop = 2131231181;

  public static final int src_in = 2131231182;

  public static final int src_over = 2131231183;

  public static final int standard = 2131231184;

  public static final int start = 2131231185;

  public static final int start_frame = 2131231186;

  /**
   * The names status, status1, status2, status3 and status_bar_latest_event_content hold
   * 2131231188 to 2131231192. The digits precede the underscore name.
   */
  public static final int state = 2131231187;

  public static final int status = 2131231188;

  public static final int status1 = 2131231189;

  public static final int status2 = 2131231190;

  public static final int status3 = 2131231191;

  public static final int status_bar_latest_event_content = 2131231192;

  public static final int stock = 2131231193;

  public static final int stockst = 2131231194;

  public static final int stockstatus = 2131231195;

  public static final int stretch = 2131231196;

  public static final int sub_title = 2131231197;

  public static final int submenuarrow = 2131231198;

  public static final int submit_area = 2131231199;

  public static final int submit_otp_button = 2131231200;

  public static final int success_message = 2131231201;

  public static final int successicon = 2131231202;

  public static final int swipe_container = 2131231203;

  public static final int tabMode = 2131231204;

  public static final int tab_layout = 2131231205;

  public static final int tag_transition_group = 2131231206;

  public static final int tag_unhandled_key_event_manager = 2131231207;

  public static final int tag_unhandled_key_listeners = 2131231208;

  public static final int term_cond = 2131231209;

  public static final int terms = 2131231210;

  public static final int terrain = 2131231211;

  /**
   * The names text, text1 through text5, textChemist, textSpacerNoButtons, textSpacerNoTitle,
   * textStart, text_input_password_toggle and textaddress fill 2131231212 to 2131231223. The names
   * that continue in uppercase all sort ahead of the underscore name, which in turn sorts ahead of
   * textaddress.
   */
  public static final int text = 2131231212;

  public static final int text1 = 2131231213;

  public static final int text2 = 2131231214;

  public static final int text3 = 2131231215;

  public static final int text4 = 2131231216;

  public static final int text5 = 2131231217;

  public static final int textChemist = 2131231218;

  public static final int textSpacerNoButtons = 2131231219;

  public static final int textSpacerNoTitle = 2131231220;

  public static final int textStart = 2131231221;

  public static final int text_input_password_toggle = 2131231222;

  public static final int textaddress = 2131231223;

  public static final int textdeliver = 2131231224;

  public static final int textf = 2131231225;

  public static final int textinput_counter = 2131231226;

  public static final int textinput_error = 2131231227;

  public static final int textinput_helper_text = 2131231228;

  public static final int textlay = 2131231229;

  public static final int textt = 2131231230;

  public static final int time = 2131231231;

  public static final int time_stamp = 2131231232;

  /**
   * time, time_stamp, timestamp and timestmp hold 2131231231 to 2131231234. These near-identical
   * spellings are four separate fields, and any of them compiles, so each use has to name the
   * exact one intended.
   */
  public static final int timestamp = 2131231233;

  public static final int timestmp = 2131231234;

  /**
   * titleDividerNoCustom, title_template and titlehome follow at 2131231236 to 2131231238. They
   * show the same rule again: uppercase, then underscore, then lowercase after the shared prefix.
   */
  public static final int title = 2131231235;

  public static final int titleDividerNoCustom = 2131231236;

  public static final int title_template = 2131231237;

  public static final int titlehome = 2131231238;

  public static final int titleshrt = 2131231239;

  public static final int toolbar = 2131231240;

  public static final int top = 2131231241;

  public static final int topPanel = 2131231242;

  public static final int total = 2131231243;

  public static final int touch_outside = 2131231244;

  public static final int track = 2131231245;

  public static final int track_head = 2131231246;

  public static final int transition_current_scene = 2131231247;

  public static final int transition_layout_save = 2131231248;

  public static final int transition_position = 2131231249;

  public static final int transition_scene_layoutid_cache = 2131231250;

  public static final int transition_transform = 2131231251;

  public static final int tt = 2131231252;

  public static final int tvloading = 2131231253;

  public static final int tvnumber = 2131231254;

  public static final int type = 2131231255;

  public static final int uniform = 2131231256;

  public static final int unlabeled = 2131231257;

  public static final int up = 2131231258;

  public static final int upload = 2131231259;

  public static final int upload_fab = 2131231260;

  public static final int uploadpres = 2131231261;

  public static final int uploadprestext = 2131231262;

  public static final int uploadtv = 2131231263;

  public static final int useLogo = 2131231264;

  /**
   * v1 through v4 take four consecutive values, 2131231265 to 2131231268.
   */
  public static final int v1 = 2131231265;

  public static final int v2 = 2131231266;

  public static final int v3 = 2131231267;

  public static final int v4 = 2131231268;

  public static final int view_offset_helper = 2131231269;

  public static final int viewprescription = 2131231270;

  public static final int visible = 2131231271;

  public static final int webview = 2131231272;

  public static final int wide = 2131231273;

  public static final int withText = 2131231274;

  /**
   * wrap (2131231275) precedes wrap_content because it is a prefix of the longer name.
   */
  public static final int wrap = 2131231275;

  /**
   * Highest value in the table: 2131230720 + 556 = 2131231276, at the 557th position. Its gap to
   * Integer.MAX_VALUE (2147483647) is 16252371, so adding any offset larger than that to it
   * overflows int.
   */
  public static final int wrap_content = 2131231276;
}
