package org.cydazo.barcodescannerforemployees;

public final class R {
    private R() {
    }

    public static final class array {
        public static int abstract_product_sort_types = 2130903040;
        public static int languages = 2130903041;
        public static int product_sort_types = 2130903042;

        private array() {
        }
    }

    public static final class attr {
        public static int exampleColor = 2130969032;
        public static int exampleDimension = 2130969033;
        public static int exampleDrawable = 2130969034;
        public static int exampleString = 2130969035;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 2131099681;
        public static int black_overlay = 2131099682;
        public static int expired_freshness = 2131099752;
        public static int full_freshness = 2131099755;
        public static int gray_400 = 2131099756;
        public static int gray_600 = 2131099757;
        public static int half_freshness = 2131099758;
        public static int light_blue_400 = 2131099761;
        public static int light_blue_600 = 2131099762;
        public static int light_blue_900 = 2131099763;
        public static int light_blue_A200 = 2131099764;
        public static int light_blue_A400 = 2131099765;
        public static int seekbar_tick_color = 2131100437;
        public static int white = 2131100448;

        private color() {
        }
    }

    public static final class dimen {
        public static int fab_margin = 2131165329;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131230886;
        public static int ic_launcher_foreground = 2131230887;
        public static int outline = 2131230969;
        public static int outline_selected = 2131230970;
        public static int seekbar_tick = 2131230971;

        private drawable() {
        }
    }

    public static final class id {
        public static int abstractProductView = 2131296270;
        public static int action_delete = 2131296318;
        public static int action_settings = 2131296326;
        public static int action_update = 2131296328;
        public static int addProductConstraintLayout = 2131296332;
        public static int amountOfProducts = 2131296342;
        public static int amountTextEdit = 2131296343;
        public static int amountTextView = 2131296344;
        public static int amountView = 2131296345;
        public static int appBarLayout = 2131296352;
        public static int barcodeTextEdit = 2131296360;
        public static int button3 = 2131296372;
        public static int cancelButton = 2131296376;
        public static int categoriesLayout = 2131296380;
        public static int categoryNameTextView = 2131296381;
        public static int categorySpinner = 2131296382;
        public static int categoryTextView = 2131296383;
        public static int categoryView = 2131296384;
        public static int content = 2131296410;
        public static int contentGridLayout = 2131296411;
        public static int createGroupButton = 2131296419;
        public static int currentGroupSetting = 2131296420;
        public static int currentGroupSpinner = 2131296421;
        public static int currentGroupTextView = 2131296422;
        public static int dateOfProductionDatePicker = 2131296428;
        public static int dateOfProductionTextView = 2131296429;
        public static int dateSpan = 2131296430;
        public static int datesLinearLayout = 2131296432;
        public static int drawer_layout = 2131296460;
        public static int dropFiltersButton = 2131296461;
        public static int expiryCalendarFab = 2131296481;
        public static int expiryDatePicker = 2131296482;
        public static int expiryDateRadio = 2131296483;
        public static int fragment_storage = 2131296502;
        public static int freshnessPercentTextView = 2131296503;
        public static int fullscreenImageView = 2131296505;
        public static int groupNameTextEdit = 2131296512;
        public static int groupPasswordTextEdit = 2131296513;
        public static int groupsContent = 2131296517;
        public static int groupsLayout = 2131296518;
        public static int imageCompressionFactorSeekBar = 2131296536;
        public static int imageCompressionFactorTextView = 2131296537;
        public static int imageCompressionSetting = 2131296538;
        public static int imageView = 2131296539;
        public static int include_content = 2131296541;
        public static int joinGroupButton = 2131296551;
        public static int kick = 2131296554;
        public static int languageSpinner = 2131296556;
        public static int layout = 2131296557;
        public static int leaveButton = 2131296558;
        public static int loginButton = 2131296569;
        public static int main = 2131296572;
        public static int membersScrollView = 2131296599;
        public static int nameTextView = 2131296634;
        public static int nav_account = 2131296635;
        public static int nav_graph_storage = 2131296637;
        public static int nav_groups = 2131296638;
        public static int nav_logout = 2131296640;
        public static int nav_settings = 2131296641;
        public static int nav_view = 2131296642;
        public static int netWeight = 2131296650;
        public static int newCategoryName = 2131296654;
        public static int newGroup = 2131296655;
        public static int newPasswordTextEdit = 2131296656;
        public static int newUsernameTextEdit = 2131296657;
        public static int new_element_fab = 2131296658;
        public static int noBarcodeButton = 2131296659;
        public static int noBarcodeCheckBox = 2131296660;
        public static int offlineButton = 2131296670;
        public static int passwordTextEdit = 2131296696;
        public static int productLayout = 2131296708;
        public static int productName = 2131296709;
        public static int productNameView = 2131296710;
        public static int productNetWeightView = 2131296711;
        public static int productPicture = 2131296712;
        public static int radioGroup = 2131296716;
        public static int registerButton = 2131296719;
        public static int renameButton = 2131296720;
        public static int representingDateTextView = 2131296722;
        public static int saveButton = 2131296731;
        public static int savePasswordButton = 2131296732;
        public static int saveProductButton = 2131296733;
        public static int saveUsernameButton = 2131296734;
        public static int scanButton = 2131296739;
        public static int scan_button = 2131296740;
        public static int scrollView = 2131296745;
        public static int scrollView2 = 2131296746;
        public static int serverTextEdit = 2131296761;
        public static int shelfLifeRadio = 2131296764;
        public static int shelfLifeTextEdit = 2131296765;
        public static int sortByTextView = 2131296780;
        public static int spinner = 2131296784;
        public static int storageFragment = 2131296803;
        public static int storageLayout = 2131296804;
        public static int tab_tablayout = 2131296810;
        public static int tab_viewpager = 2131296811;
        public static int takePictureButton = 2131296825;
        public static int test = 2131296826;
        public static int toolbar = 2131296848;
        public static int transfer_ownership = 2131296852;
        public static int unitTypeSpinner = 2131296866;
        public static int unitView = 2131296867;
        public static int userNameTextView = 2131296871;
        public static int usernameTextEdit = 2131296872;

        private id() {
        }
    }

    public static final class layout {
        public static int abstract_product_view = 2131492892;
        public static int activity_account_settings = 2131492893;
        public static int activity_add_abstract_product = 2131492894;
        public static int activity_add_category = 2131492895;
        public static int activity_add_product = 2131492896;
        public static int activity_expiry_calendar = 2131492897;
        public static int activity_expiry_calendar_group = 2131492898;
        public static int activity_find_barcodeless_abstract_product = 2131492899;
        public static int activity_fullscreen = 2131492900;
        public static int activity_group = 2131492901;
        public static int activity_login = 2131492902;
        public static int activity_main = 2131492903;
        public static int activity_manage_group = 2131492904;
        public static int activity_my_groups = 2131492905;
        public static int activity_settings = 2131492906;
        public static int category_view = 2131492907;
        public static int expiry_group_view = 2131492924;
        public static int fragment_add_abstract_product = 2131492925;
        public static int fragment_add_product = 2131492926;
        public static int fragment_categories = 2131492927;
        public static int fragment_expiry_dates = 2131492928;
        public static int fragment_find_barcodeless_abstract_product = 2131492929;
        public static int fragment_shelf = 2131492930;
        public static int fragment_storage = 2131492931;
        public static int group_member_view = 2131492932;
        public static int group_view = 2131492933;
        public static int product_view = 2131493002;

        private layout() {
        }
    }

    public static final class menu {
        public static int drawer_menu = 2131623936;
        public static int menu_main = 2131623937;
        public static int user_pop_menu = 2131623938;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int nav_graph_main = 2131755008;

        private navigation() {
        }
    }

    public static final class string {
        public static int abstract_product_already_exists = 2131951643;
        public static int abstract_product_does_not_exist = 2131951644;
        public static int abstract_product_request = 2131951645;
        public static int amount = 2131951646;
        public static int app_name = 2131951648;
        public static int barcode = 2131951651;
        public static int camera_permission_for_picture_request = 2131951665;
        public static int camera_permission_for_scanning_request = 2131951666;
        public static int cancel = 2131951667;
        public static int cancelled = 2131951668;
        public static int categories_title = 2131951669;
        public static int category = 2131951670;
        public static int category_name_required = 2131951671;
        public static int create_group = 2131951696;
        public static int current_group = 2131951697;
        public static int date_of_production = 2131951698;
        public static int date_of_production_request = 2131951699;
        public static int delete = 2131951703;
        public static int delete_menu = 2131951704;
        public static int deleting_abstract_product_warning = 2131951705;
        public static int deleting_category_warning = 2131951706;
        public static int drop_filters = 2131951708;
        public static int edit_existing = 2131951710;
        public static int expired = 2131951713;
        public static int expiry_date = 2131951714;
        public static int expiry_date_request = 2131951715;
        public static int first_fragment_label = 2131951719;
        public static int fullscreen_image = 2131951720;
        public static int gram = 2131951721;
        public static int group_name = 2131951722;
        public static int group_password = 2131951723;
        public static int imageOfAProduct = 2131951726;
        public static int image_compress_factor = 2131951727;
        public static int join_group = 2131951731;
        public static int join_or_create_group = 2131951732;
        public static int kick = 2131951733;
        public static int kilogram = 2131951734;
        public static int leave = 2131951735;
        public static int leave_group = 2131951736;
        public static int liter = 2131951746;
        public static int loading = 2131951747;
        public static int loading_please_wait = 2131951748;
        public static int login = 2131951749;
        public static int logout = 2131951750;
        public static int milliliter = 2131951846;
        public static int my_account = 2131951909;
        public static int my_groups = 2131951910;
        public static int nav_close = 2131951913;
        public static int nav_open = 2131951914;
        public static int netWeight = 2131951916;
        public static int new_group_name = 2131951917;
        public static int new_name = 2131951918;
        public static int new_password = 2131951919;
        public static int no = 2131951920;
        public static int no_barcode = 2131951921;
        public static int no_barcode_button = 2131951922;
        public static int no_internet_connection = 2131951923;
        public static int no_product_in_online_database = 2131951924;
        public static int nothing_to_delete = 2131951926;
        public static int nothing_to_update = 2131951927;
        public static int offline = 2131951928;
        public static int ok = 2131951929;
        public static int online_only_feature = 2131951930;
        public static int password = 2131951931;
        public static int password_changed = 2131951932;
        public static int pieces = 2131951938;
        public static int productName = 2131951939;
        public static int productType = 2131951940;
        public static int product_amount_request = 2131951941;
        public static int product_barcode_request = 2131951942;
        public static int product_name_request = 2131951943;
        public static int product_net_weight_request = 2131951944;
        public static int product_picture_request = 2131951945;
        public static int quit = 2131951946;
        public static int register = 2131951949;
        public static int rename_group = 2131951950;
        public static int sample_category = 2131951951;
        public static int sample_product_name = 2131951952;
        public static int sample_product_net_weight = 2131951953;
        public static int sample_unit = 2131951954;
        public static int saveButton = 2131951955;
        public static int scan_barcode_of_a_product = 2131951956;
        public static int scan_label = 2131951957;
        public static int second_fragment_label = 2131951962;
        public static int select = 2131951963;
        public static int server = 2131951965;
        public static int settings = 2131951966;
        public static int shelf_life = 2131951967;
        public static int shelf_title = 2131951968;
        public static int shell_life_or_expiry_date_request = 2131951969;
        public static int sort_by = 2131951972;
        public static int storage_title = 2131951977;
        public static int takePicture = 2131951980;
        public static int title_activity_fullscreen = 2131951982;
        public static int transfer_ownership = 2131951985;
        public static int transfer_ownership_confirmation = 2131951986;
        public static int update = 2131951987;
        public static int update_menu = 2131951988;
        public static int username = 2131951989;
        public static int username_already_exists = 2131951990;
        public static int username_changed = 2131951991;
        public static int wrong_password = 2131951992;
        public static int yes = 2131951993;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_BarcodeScannerForEmployees = 2132017241;
        public static int ThemeOverlay_BarcodeScannerForEmployees_FullscreenContainer = 2132017802;
        public static int Theme_BarcodeScannerForEmployees = 2132017708;
        public static int Theme_BarcodeScannerForEmployees_Fullscreen = 2132017709;
        public static int Widget_Theme_BarcodeScannerForEmployees_ActionBar_Fullscreen = 2132018292;
        public static int Widget_Theme_BarcodeScannerForEmployees_ButtonBar_Fullscreen = 2132018293;
        public static int Widget_Theme_BarcodeScannerForEmployees_MyView = 2132018294;

        private style() {
        }
    }

    public static final class styleable {
        public static int AbstractProductView_exampleColor = 0;
        public static int AbstractProductView_exampleDimension = 1;
        public static int AbstractProductView_exampleDrawable = 2;
        public static int AbstractProductView_exampleString = 3;
        public static int[] AbstractProductView = {2130969032, 2130969033, 2130969034, 2130969035};

        private styleable() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132148224;
        public static int data_extraction_rules = 2132148225;
        public static int file_path = 2132148226;

        private xml() {
        }
    }
}
