/*
 * Holds int ids, mostly for views, in two styles. The first block is literal values whose field
 * names spell out each value. The second block takes ids from the library's generated R class
 * under matching names; all of these are R.id entries except two R.string ones. The class runs no
 * code, and other classes only read its fields. The literal values form several interleaved rising
 * sequences, so the order of declaration says nothing about the order of values.
 */
package app.res.ids3;

// Resource ids, each named after its numeric value.
public final class TextResIds {

    /**
     * The first literal, 2131305298, is declared ahead of 2131305262. Its numeric successor,
     * 2131305299, is declared further down.
     */
    public static final int resId2131305298 = 2131305298;

    /**
     * Each literal field is a compile-time constant, copied into each reading class when that
     * class compiles. A changed value reaches a caller only after the caller is recompiled.
     */
    public static final int resId2131305262 = 2131305262;

    public static final int resId2131305263 = 2131305263;

    public static final int resId2131305264 = 2131305264;

    public static final int resId2131305265 = 2131305265;

    public static final int resId2131305266 = 2131305266;

    public static final int resId2131305267 = 2131305267;

    public static final int resId2131305268 = 2131305268;

    public static final int resId2131305269 = 2131305269;

    /**
     * 2131305262 to 2131305269 run unbroken. The list then skips 2131305270 through 2131305286 and
     * resumes at 2131305287. Only declared values exist as fields.
     */
    public static final int resId2131305287 = 2131305287;

    public static final int resId2131305288 = 2131305288;

    public static final int resId2131305289 = 2131305289;

    public static final int resId2131305290 = 2131305290;

    public static final int resId2131305291 = 2131305291;

    public static final int resId2131305292 = 2131305292;

    public static final int resId2131305293 = 2131305293;

    public static final int resId2131305294 = 2131305294;

    public static final int resId2131305295 = 2131305295;

    public static final int resId2131305296 = 2131305296;

    public static final int resId2131305297 = 2131305297;

    /**
     * 2131305297 is followed by 2131305299 because 2131305298 was declared first in the class.
     */
    public static final int resId2131305299 = 2131305299;

    public static final int resId2131305301 = 2131305301;

    public static final int resId2131305302 = 2131305302;

    public static final int resId2131305303 = 2131305303;

    public static final int resId2131305304 = 2131305304;

    /**
     * This run ends at 2131305308, with 2131305305 to 2131305307 absent. 2131305309 onward appears
     * later, inside an interleaved section.
     */
    public static final int resId2131305308 = 2131305308;

    /**
     * Values restart far lower here, at 2131297464, and climb to 2131305261. That stays below
     * 2131305262, where the earlier run began, so the two runs do not overlap.
     */
    public static final int resId2131297464 = 2131297464;

    public static final int resId2131297992 = 2131297992;

    public static final int resId2131298581 = 2131298581;

    public static final int resId2131299044 = 2131299044;

    public static final int resId2131299104 = 2131299104;

    public static final int resId2131299674 = 2131299674;

    public static final int resId2131299986 = 2131299986;

    /**
     * 2131300428 to 2131300431 are four consecutive values, but each is its own constant; removing
     * one never renumbers the others.
     */
    public static final int resId2131300428 = 2131300428;

    public static final int resId2131300429 = 2131300429;

    public static final int resId2131300430 = 2131300430;

    public static final int resId2131300431 = 2131300431;

    public static final int resId2131300488 = 2131300488;

    public static final int resId2131300653 = 2131300653;

    public static final int resId2131301690 = 2131301690;

    public static final int resId2131302283 = 2131302283;

    public static final int resId2131302285 = 2131302285;

    public static final int resId2131302731 = 2131302731;

    public static final int resId2131302906 = 2131302906;

    public static final int resId2131302907 = 2131302907;

    public static final int resId2131302908 = 2131302908;

    public static final int resId2131303160 = 2131303160;

    public static final int resId2131304125 = 2131304125;

    public static final int resId2131305258 = 2131305258;

    public static final int resId2131305259 = 2131305259;

    public static final int resId2131305260 = 2131305260;

    public static final int resId2131305261 = 2131305261;

    /**
     * From here entries come in threes from three rising sequences starting at 2131305350,
     * 2131305429 and 2131305499. The gaps inside this triple are 79 and 70, but they change
     * further down, so a value cannot be derived from its neighbours.
     */
    public static final int resId2131305350 = 2131305350;

    public static final int resId2131305429 = 2131305429;

    public static final int resId2131305499 = 2131305499;

    public static final int resId2131305351 = 2131305351;

    public static final int resId2131305430 = 2131305430;

    public static final int resId2131305500 = 2131305500;

    public static final int resId2131305352 = 2131305352;

    public static final int resId2131305431 = 2131305431;

    public static final int resId2131305501 = 2131305501;

    public static final int resId2131305353 = 2131305353;

    public static final int resId2131305432 = 2131305432;

    public static final int resId2131305502 = 2131305502;

    public static final int resId2131305354 = 2131305354;

    public static final int resId2131305433 = 2131305433;

    public static final int resId2131305503 = 2131305503;

    public static final int resId2131305355 = 2131305355;

    public static final int resId2131305434 = 2131305434;

    public static final int resId2131305504 = 2131305504;

    public static final int resId2131305356 = 2131305356;

    public static final int resId2131305435 = 2131305435;

    public static final int resId2131305505 = 2131305505;

    public static final int resId2131305357 = 2131305357;

    public static final int resId2131305436 = 2131305436;

    public static final int resId2131305506 = 2131305506;

    /**
     * The first sequence skips 2131305358, going from 2131305357 to 2131305359. Its gap to the
     * middle value therefore shrinks from 79 to 78, while the third value stays 70 above the
     * middle.
     */
    public static final int resId2131305359 = 2131305359;

    public static final int resId2131305437 = 2131305437;

    public static final int resId2131305507 = 2131305507;

    public static final int resId2131305360 = 2131305360;

    public static final int resId2131305438 = 2131305438;

    public static final int resId2131305508 = 2131305508;

    public static final int resId2131305361 = 2131305361;

    public static final int resId2131305439 = 2131305439;

    public static final int resId2131305509 = 2131305509;

    public static final int resId2131305362 = 2131305362;

    public static final int resId2131305440 = 2131305440;

    public static final int resId2131305510 = 2131305510;

    public static final int resId2131305363 = 2131305363;

    public static final int resId2131305441 = 2131305441;

    public static final int resId2131305511 = 2131305511;

    /**
     * The first sequence jumps from 2131305363 to 2131305369 and then to 2131305380, while the
     * other two keep stepping by one. The triples drift apart this way, and nothing in the class
     * relies on their spacing.
     */
    public static final int resId2131305369 = 2131305369;

    public static final int resId2131305442 = 2131305442;

    public static final int resId2131305512 = 2131305512;

    public static final int resId2131305380 = 2131305380;

    public static final int resId2131305443 = 2131305443;

    public static final int resId2131305513 = 2131305513;

    public static final int resId2131305381 = 2131305381;

    public static final int resId2131305444 = 2131305444;

    public static final int resId2131305514 = 2131305514;

    public static final int resId2131305382 = 2131305382;

    public static final int resId2131305445 = 2131305445;

    public static final int resId2131305515 = 2131305515;

    public static final int resId2131305383 = 2131305383;

    public static final int resId2131305446 = 2131305446;

    public static final int resId2131305516 = 2131305516;

    public static final int resId2131305384 = 2131305384;

    public static final int resId2131305447 = 2131305447;

    public static final int resId2131305517 = 2131305517;

    public static final int resId2131305385 = 2131305385;

    public static final int resId2131305448 = 2131305448;

    public static final int resId2131305518 = 2131305518;

    public static final int resId2131305386 = 2131305386;

    public static final int resId2131305449 = 2131305449;

    public static final int resId2131305519 = 2131305519;

    public static final int resId2131305387 = 2131305387;

    public static final int resId2131305450 = 2131305450;

    public static final int resId2131305520 = 2131305520;

    public static final int resId2131305388 = 2131305388;

    public static final int resId2131305451 = 2131305451;

    public static final int resId2131305521 = 2131305521;

    public static final int resId2131305389 = 2131305389;

    public static final int resId2131305452 = 2131305452;

    public static final int resId2131305522 = 2131305522;

    public static final int resId2131305390 = 2131305390;

    public static final int resId2131305453 = 2131305453;

    public static final int resId2131305523 = 2131305523;

    public static final int resId2131305392 = 2131305392;

    public static final int resId2131305454 = 2131305454;

    public static final int resId2131305524 = 2131305524;

    /**
     * A new sequence starts at 2131305309, so entries come in fours. It picks up from 2131305308,
     * where the first literal run stopped.
     */
    public static final int resId2131305309 = 2131305309;

    public static final int resId2131305393 = 2131305393;

    public static final int resId2131305455 = 2131305455;

    public static final int resId2131305525 = 2131305525;

    public static final int resId2131305310 = 2131305310;

    public static final int resId2131305394 = 2131305394;

    public static final int resId2131305456 = 2131305456;

    public static final int resId2131305526 = 2131305526;

    public static final int resId2131305311 = 2131305311;

    public static final int resId2131305395 = 2131305395;

    public static final int resId2131305457 = 2131305457;

    public static final int resId2131305528 = 2131305528;

    public static final int resId2131305312 = 2131305312;

    public static final int resId2131305396 = 2131305396;

    public static final int resId2131305458 = 2131305458;

    public static final int resId2131305529 = 2131305529;

    public static final int resId2131305316 = 2131305316;

    public static final int resId2131305397 = 2131305397;

    public static final int resId2131305459 = 2131305459;

    /**
     * The last value in each group jumps from 2131305529 to 2131305608, so the high member of a
     * group need not stay near the others.
     */
    public static final int resId2131305608 = 2131305608;

    public static final int resId2131305317 = 2131305317;

    public static final int resId2131305398 = 2131305398;

    public static final int resId2131305460 = 2131305460;

    public static final int resId2131305610 = 2131305610;

    public static final int resId2131305318 = 2131305318;

    public static final int resId2131305399 = 2131305399;

    public static final int resId2131305461 = 2131305461;

    public static final int resId2131305611 = 2131305611;

    public static final int resId2131305319 = 2131305319;

    public static final int resId2131305400 = 2131305400;

    public static final int resId2131305462 = 2131305462;

    public static final int resId2131305612 = 2131305612;

    public static final int resId2131305320 = 2131305320;

    public static final int resId2131305411 = 2131305411;

    public static final int resId2131305463 = 2131305463;

    public static final int resId2131305614 = 2131305614;

    public static final int resId2131305323 = 2131305323;

    public static final int resId2131305412 = 2131305412;

    public static final int resId2131305464 = 2131305464;

    public static final int resId2131305616 = 2131305616;

    public static final int resId2131305324 = 2131305324;

    public static final int resId2131305413 = 2131305413;

    public static final int resId2131305481 = 2131305481;

    public static final int resId2131305618 = 2131305618;

    public static final int resId2131305325 = 2131305325;

    public static final int resId2131305414 = 2131305414;

    public static final int resId2131305482 = 2131305482;

    /**
     * Here the last value reaches 2131306345 while the rest stay between 2131305300 and
     * 2131305500. The largest literal, 2131306919, comes a few groups later and is still 16176728
     * below Integer.MAX_VALUE, so it fits in an int.
     */
    public static final int resId2131306345 = 2131306345;

    public static final int resId2131305327 = 2131305327;

    public static final int resId2131305415 = 2131305415;

    public static final int resId2131305483 = 2131305483;

    public static final int resId2131306363 = 2131306363;

    public static final int resId2131305330 = 2131305330;

    public static final int resId2131305416 = 2131305416;

    public static final int resId2131305484 = 2131305484;

    public static final int resId2131306364 = 2131306364;

    public static final int resId2131305331 = 2131305331;

    public static final int resId2131305417 = 2131305417;

    public static final int resId2131305485 = 2131305485;

    public static final int resId2131306370 = 2131306370;

    public static final int resId2131305334 = 2131305334;

    public static final int resId2131305418 = 2131305418;

    public static final int resId2131305486 = 2131305486;

    public static final int resId2131306919 = 2131306919;

    /**
     * The high sequence ended at 2131306919, so entries return to threes. They continue from
     * 2131305334, 2131305418 and 2131305486.
     */
    public static final int resId2131305336 = 2131305336;

    public static final int resId2131305419 = 2131305419;

    public static final int resId2131305487 = 2131305487;

    public static final int resId2131305337 = 2131305337;

    public static final int resId2131305420 = 2131305420;

    public static final int resId2131305489 = 2131305489;

    public static final int resId2131305338 = 2131305338;

    public static final int resId2131305421 = 2131305421;

    public static final int resId2131305491 = 2131305491;

    public static final int resId2131305339 = 2131305339;

    public static final int resId2131305422 = 2131305422;

    public static final int resId2131305492 = 2131305492;

    public static final int resId2131305340 = 2131305340;

    public static final int resId2131305423 = 2131305423;

    public static final int resId2131305493 = 2131305493;

    public static final int resId2131305341 = 2131305341;

    public static final int resId2131305424 = 2131305424;

    public static final int resId2131305494 = 2131305494;

    public static final int resId2131305342 = 2131305342;

    public static final int resId2131305425 = 2131305425;

    public static final int resId2131305495 = 2131305495;

    public static final int resId2131305343 = 2131305343;

    public static final int resId2131305426 = 2131305426;

    public static final int resId2131305496 = 2131305496;

    public static final int resId2131305346 = 2131305346;

    public static final int resId2131305427 = 2131305427;

    public static final int resId2131305497 = 2131305497;

    public static final int resId2131305348 = 2131305348;

    public static final int resId2131305428 = 2131305428;

    /**
     * This is the last literal. The sequences end at 2131305348, 2131305428 and 2131305498. The
     * last two are each one below where the next sequence began: 2131305429 and 2131305499.
     */
    public static final int resId2131305498 = 2131305498;
    /**
     * From here each field takes the like-named id from the library's R class instead of a
     * literal. A value is inlined only if that R field is a compile-time constant, which only the
     * literal fields above are certain to be.
     */
    public static final int addButton = com.jaltatia.ipc.R.id.addButton;
    public static final int addPeriodLayout = com.jaltatia.ipc.R.id.addPeriodLayout;
    public static final int addText = com.jaltatia.ipc.R.id.addText;
    /**
     * This block is ordered by field name in character-code order. Uppercase letters sort before
     * the underscore, and the underscore before lowercase, which is why addText comes before
     * add_share_first_option.
     */
    public static final int add_share_first_option = com.jaltatia.ipc.R.id.add_share_first_option;
    public static final int add_share_second_option = com.jaltatia.ipc.R.id.add_share_second_option;
    public static final int back = com.jaltatia.ipc.R.id.back;
    public static final int backButton = com.jaltatia.ipc.R.id.backButton;
    public static final int bodyTitleBar = com.jaltatia.ipc.R.id.bodyTitleBar;
    public static final int btn_edit = com.jaltatia.ipc.R.id.btn_edit;
    public static final int cancelShareText = com.jaltatia.ipc.R.id.cancelShareText;
    public static final int confirmLayout = com.jaltatia.ipc.R.id.confirmLayout;
    public static final int contactAction = com.jaltatia.ipc.R.id.contactAction;
    public static final int contactCheckBox = com.jaltatia.ipc.R.id.contactCheckBox;
    public static final int contactIcon = com.jaltatia.ipc.R.id.contactIcon;
    public static final int contactId = com.jaltatia.ipc.R.id.contactId;
    public static final int contactList = com.jaltatia.ipc.R.id.contactList;
    public static final int contactName = com.jaltatia.ipc.R.id.contactName;
    public static final int contactShareCount = com.jaltatia.ipc.R.id.contactShareCount;
    public static final int contactStatus = com.jaltatia.ipc.R.id.contactStatus;
    public static final int contactTag = com.jaltatia.ipc.R.id.contactTag;
    public static final int contactsList = com.jaltatia.ipc.R.id.contactsList;
    public static final int containerLayout = com.jaltatia.ipc.R.id.containerLayout;
    public static final int contentInclude = com.jaltatia.ipc.R.id.contentInclude;
    public static final int deleteButton = com.jaltatia.ipc.R.id.deleteButton;
    public static final int deleteItem = com.jaltatia.ipc.R.id.deleteItem;
    public static final int deleteText = com.jaltatia.ipc.R.id.deleteText;
    public static final int detailPanelFifthRow = com.jaltatia.ipc.R.id.detailPanelFifthRow;
    public static final int detailPanelFirstLabel = com.jaltatia.ipc.R.id.detailPanelFirstLabel;
    public static final int detailPanelFirstRow = com.jaltatia.ipc.R.id.detailPanelFirstRow;
    public static final int detailPanelFirstValue = com.jaltatia.ipc.R.id.detailPanelFirstValue;
    public static final int detailPanelFourthValue = com.jaltatia.ipc.R.id.detailPanelFourthValue;
    public static final int detailPanelSecondRow = com.jaltatia.ipc.R.id.detailPanelSecondRow;
    public static final int detailPanelSecondValue = com.jaltatia.ipc.R.id.detailPanelSecondValue;
    public static final int detailPanelThirdValue = com.jaltatia.ipc.R.id.detailPanelThirdValue;
    public static final int detailPanelTitleBar = com.jaltatia.ipc.R.id.detailPanelTitleBar;
    public static final int detailText = com.jaltatia.ipc.R.id.detailText;
    public static final int deviceCheckBox = com.jaltatia.ipc.R.id.deviceCheckBox;
    public static final int deviceCloudBadge = com.jaltatia.ipc.R.id.deviceCloudBadge;
    public static final int deviceCover = com.jaltatia.ipc.R.id.deviceCover;
    public static final int deviceIcon = com.jaltatia.ipc.R.id.deviceIcon;
    public static final int deviceImage = com.jaltatia.ipc.R.id.deviceImage;
    public static final int deviceListDivider = com.jaltatia.ipc.R.id.deviceListDivider;
    public static final int deviceListFifthValue = com.jaltatia.ipc.R.id.deviceListFifthValue;
    public static final int deviceListFirstLabel = com.jaltatia.ipc.R.id.deviceListFirstLabel;
    public static final int deviceListFirstList = com.jaltatia.ipc.R.id.deviceListFirstList;
    public static final int deviceListFirstRow = com.jaltatia.ipc.R.id.deviceListFirstRow;
    public static final int deviceListFirstValue = com.jaltatia.ipc.R.id.deviceListFirstValue;
    public static final int deviceListFooterLayout = com.jaltatia.ipc.R.id.deviceListFooterLayout;
    public static final int deviceListFooterText = com.jaltatia.ipc.R.id.deviceListFooterText;
    public static final int deviceListFourthValue = com.jaltatia.ipc.R.id.deviceListFourthValue;
    public static final int deviceListSecondList = com.jaltatia.ipc.R.id.deviceListSecondList;
    public static final int deviceListSecondRow = com.jaltatia.ipc.R.id.deviceListSecondRow;
    public static final int deviceListSecondValue = com.jaltatia.ipc.R.id.deviceListSecondValue;
    public static final int deviceListSixthValue = com.jaltatia.ipc.R.id.deviceListSixthValue;
    public static final int deviceListStatusText = com.jaltatia.ipc.R.id.deviceListStatusText;
    public static final int deviceListThirdValue = com.jaltatia.ipc.R.id.deviceListThirdValue;
    public static final int deviceListTitleBar = com.jaltatia.ipc.R.id.deviceListTitleBar;
    public static final int deviceName = com.jaltatia.ipc.R.id.deviceName;
    public static final int devicePermission = com.jaltatia.ipc.R.id.devicePermission;
    public static final int devicePlatformIcon1 = com.jaltatia.ipc.R.id.devicePlatformIcon1;
    public static final int devicePlatformIcon2 = com.jaltatia.ipc.R.id.devicePlatformIcon2;
    public static final int devicePlatformIcon3 = com.jaltatia.ipc.R.id.devicePlatformIcon3;
    public static final int devicePlatformIcon4 = com.jaltatia.ipc.R.id.devicePlatformIcon4;
    public static final int devicePlatformLabel = com.jaltatia.ipc.R.id.devicePlatformLabel;
    public static final int deviceSharerCount = com.jaltatia.ipc.R.id.deviceSharerCount;
    public static final int deviceStatusIcon = com.jaltatia.ipc.R.id.deviceStatusIcon;
    public static final int deviceTime = com.jaltatia.ipc.R.id.deviceTime;
    public static final int disabledCountText = com.jaltatia.ipc.R.id.disabledCountText;
    public static final int disabledRecycler = com.jaltatia.ipc.R.id.disabledRecycler;
    public static final int disabledSection = com.jaltatia.ipc.R.id.disabledSection;
    public static final int disabledToggleText = com.jaltatia.ipc.R.id.disabledToggleText;
    public static final int divider = com.jaltatia.ipc.R.id.divider;
    public static final int dividerView = com.jaltatia.ipc.R.id.dividerView;
    public static final int editCombine = com.jaltatia.ipc.R.id.editCombine;
    public static final int editFirstText = com.jaltatia.ipc.R.id.editFirstText;
    public static final int editSecondText = com.jaltatia.ipc.R.id.editSecondText;
    public static final int editTextInput = com.jaltatia.ipc.R.id.editTextInput;
    public static final int editTextTitleBar = com.jaltatia.ipc.R.id.editTextTitleBar;
    public static final int editTitleBar = com.jaltatia.ipc.R.id.editTitleBar;
    public static final int emptyLayout = com.jaltatia.ipc.R.id.emptyLayout;
    public static final int enabledCountText = com.jaltatia.ipc.R.id.enabledCountText;
    public static final int enabledRecycler = com.jaltatia.ipc.R.id.enabledRecycler;
    public static final int enabledSection = com.jaltatia.ipc.R.id.enabledSection;
    public static final int enabledToggleText = com.jaltatia.ipc.R.id.enabledToggleText;
    public static final int endTimeLayout = com.jaltatia.ipc.R.id.endTimeLayout;
    public static final int endTimeText = com.jaltatia.ipc.R.id.endTimeText;
    public static final int errorImage = com.jaltatia.ipc.R.id.errorImage;
    public static final int errorText = com.jaltatia.ipc.R.id.errorText;
    public static final int footerInclude = com.jaltatia.ipc.R.id.footerInclude;
    public static final int formConstraintBlock = com.jaltatia.ipc.R.id.formConstraintBlock;
    public static final int formDivider = com.jaltatia.ipc.R.id.formDivider;
    public static final int formEditCombine = com.jaltatia.ipc.R.id.formEditCombine;
    public static final int formFirstLayout = com.jaltatia.ipc.R.id.formFirstLayout;
    public static final int formLeftLayout = com.jaltatia.ipc.R.id.formLeftLayout;
    public static final int formSecondLayout = com.jaltatia.ipc.R.id.formSecondLayout;
    public static final int formTextOne = com.jaltatia.ipc.R.id.formTextOne;
    public static final int formTextThree = com.jaltatia.ipc.R.id.formTextThree;
    public static final int formTextTwo = com.jaltatia.ipc.R.id.formTextTwo;
    public static final int formTitleBar = com.jaltatia.ipc.R.id.formTitleBar;
    public static final int frameTitleContentFrame = com.jaltatia.ipc.R.id.frameTitleContentFrame;
    public static final int frameTitleTitleBar = com.jaltatia.ipc.R.id.frameTitleTitleBar;
    public static final int gv_share_friends = com.jaltatia.ipc.R.id.gv_share_friends;
    public static final int headerTitleBar = com.jaltatia.ipc.R.id.headerTitleBar;
    public static final int importTplinkIdText = com.jaltatia.ipc.R.id.importTplinkIdText;
    public static final int indexBar = com.jaltatia.ipc.R.id.indexBar;
    public static final int itemMenuDelete = com.jaltatia.ipc.R.id.itemMenuDelete;
    public static final int item_share_friend = com.jaltatia.ipc.R.id.item_share_friend;
    public static final int iv_right_icon = com.jaltatia.ipc.R.id.iv_right_icon;
    public static final int letterText = com.jaltatia.ipc.R.id.letterText;
    public static final int limitText = com.jaltatia.ipc.R.id.limitText;
    public static final int linearFrameContainer = com.jaltatia.ipc.R.id.linearFrameContainer;
    public static final int linearTextMessage = com.jaltatia.ipc.R.id.linearTextMessage;
    public static final int listContainer = com.jaltatia.ipc.R.id.listContainer;
    public static final int listHeaderLayout = com.jaltatia.ipc.R.id.listHeaderLayout;
    public static final int listRecyclerView = com.jaltatia.ipc.R.id.listRecyclerView;
    public static final int listTitleBar = com.jaltatia.ipc.R.id.listTitleBar;
    public static final int loadingProgress = com.jaltatia.ipc.R.id.loadingProgress;
    public static final int loadingView = com.jaltatia.ipc.R.id.loadingView;
    public static final int loading_progress = com.jaltatia.ipc.R.id.loading_progress;
    public static final int mainView = com.jaltatia.ipc.R.id.mainView;
    public static final int manageLayout = com.jaltatia.ipc.R.id.manageLayout;
    public static final int manageText = com.jaltatia.ipc.R.id.manageText;
    public static final int nameText = com.jaltatia.ipc.R.id.nameText;
    public static final int open_settings_btn = com.jaltatia.ipc.R.id.open_settings_btn;
    public static final int passwordText = com.jaltatia.ipc.R.id.passwordText;
    public static final int periodContainer = com.jaltatia.ipc.R.id.periodContainer;
    public static final int periodRecyclerView = com.jaltatia.ipc.R.id.periodRecyclerView;
    public static final int permissionContainer = com.jaltatia.ipc.R.id.permissionContainer;
    public static final int photoPagerBottomBar = com.jaltatia.ipc.R.id.photoPagerBottomBar;
    public static final int photoPagerDivider = com.jaltatia.ipc.R.id.photoPagerDivider;
    public static final int photoPagerFirstIcon = com.jaltatia.ipc.R.id.photoPagerFirstIcon;
    public static final int photoPagerFirstRow = com.jaltatia.ipc.R.id.photoPagerFirstRow;
    public static final int photoPagerFirstSubtitle = com.jaltatia.ipc.R.id.photoPagerFirstSubtitle;
    public static final int photoPagerFirstTitle = com.jaltatia.ipc.R.id.photoPagerFirstTitle;
    public static final int photoPagerSecondIcon = com.jaltatia.ipc.R.id.photoPagerSecondIcon;
    public static final int photoPagerSecondRow = com.jaltatia.ipc.R.id.photoPagerSecondRow;
    public static final int photoPagerSecondSubtitle = com.jaltatia.ipc.R.id.photoPagerSecondSubtitle;
    public static final int photoPagerSecondTitle = com.jaltatia.ipc.R.id.photoPagerSecondTitle;
    public static final int photoPagerTitleBar = com.jaltatia.ipc.R.id.photoPagerTitleBar;
    public static final int photoPagerViewPager = com.jaltatia.ipc.R.id.photoPagerViewPager;
    public static final int progressButton = com.jaltatia.ipc.R.id.progressButton;
    public static final int rcvLoadingView = com.jaltatia.ipc.R.id.rcvLoadingView;
    public static final int recyclerView = com.jaltatia.ipc.R.id.recyclerView;
    public static final int relativeContainer = com.jaltatia.ipc.R.id.relativeContainer;
    public static final int relativeTitleBar = com.jaltatia.ipc.R.id.relativeTitleBar;
    public static final int removeButton = com.jaltatia.ipc.R.id.removeButton;
    /**
     * These names match their R entries exactly. Each initializer refers to its entry by name, so
     * renaming the R entry stops this class from compiling.
     */
    public static final int resIdL = com.jaltatia.ipc.R.id.resIdL;
    public static final int resIdLowerL0 = com.jaltatia.ipc.R.id.resIdLowerL0;
    public static final int resIdLowerU0 = com.jaltatia.ipc.R.id.resIdLowerU0;
    public static final int resIdM = com.jaltatia.ipc.R.id.resIdM;
    public static final int retryImage = com.jaltatia.ipc.R.id.retryImage;
    public static final int retryText = com.jaltatia.ipc.R.id.retryText;
    public static final int rl_share_header = com.jaltatia.ipc.R.id.rl_share_header;
    public static final int scrollBottomContainer = com.jaltatia.ipc.R.id.scrollBottomContainer;
    public static final int scrollSummaryText = com.jaltatia.ipc.R.id.scrollSummaryText;
    public static final int scrollTitleBar = com.jaltatia.ipc.R.id.scrollTitleBar;
    public static final int scrollTopContainer = com.jaltatia.ipc.R.id.scrollTopContainer;
    public static final int searchEntry = com.jaltatia.ipc.R.id.searchEntry;
    public static final int searchHeader = com.jaltatia.ipc.R.id.searchHeader;
    public static final int selectDeviceRecyclerView = com.jaltatia.ipc.R.id.selectDeviceRecyclerView;
    public static final int selectDeviceTitleBar = com.jaltatia.ipc.R.id.selectDeviceTitleBar;
    public static final int selectFriendContainer = com.jaltatia.ipc.R.id.selectFriendContainer;
    public static final int setting = com.jaltatia.ipc.R.id.setting;
    public static final int settingListItemList = com.jaltatia.ipc.R.id.settingListItemList;
    public static final int settingListLabel = com.jaltatia.ipc.R.id.settingListLabel;
    public static final int settingListSettingItem = com.jaltatia.ipc.R.id.settingListSettingItem;
    public static final int settingListTitleBar = com.jaltatia.ipc.R.id.settingListTitleBar;
    public static final int settingText = com.jaltatia.ipc.R.id.settingText;
    public static final int settingTitleBar = com.jaltatia.ipc.R.id.settingTitleBar;
    public static final int settingsButton = com.jaltatia.ipc.R.id.settingsButton;
    public static final int shareIcon = com.jaltatia.ipc.R.id.shareIcon;
    public static final int shareLayout = com.jaltatia.ipc.R.id.shareLayout;
    public static final int shareText = com.jaltatia.ipc.R.id.shareText;
    public static final int shareToFriendsTitleBar = com.jaltatia.ipc.R.id.shareToFriendsTitleBar;
    public static final int share_detail_default = com.jaltatia.ipc.R.id.share_detail_default;
    public static final int share_detail_type3 = com.jaltatia.ipc.R.id.share_detail_type3;
    public static final int share_friends = com.jaltatia.ipc.R.id.share_friends;
    /**
     * This entry and share_sharer_count_format read R.string, not R.id. Despite the surrounding
     * view ids, these two hold string ids.
     */
    public static final int share_nvr_batch_channel_name = com.jaltatia.ipc.R.string.share_nvr_batch_channel_name;
    public static final int share_setting_permission_tv = com.jaltatia.ipc.R.id.share_setting_permission_tv;
    public static final int share_sharer_count_format = com.jaltatia.ipc.R.string.share_sharer_count_format;
    public static final int share_sv_device_share = com.jaltatia.ipc.R.id.share_sv_device_share;
    public static final int sharerCheckBox = com.jaltatia.ipc.R.id.sharerCheckBox;
    public static final int sharerId = com.jaltatia.ipc.R.id.sharerId;
    public static final int sharerLimitTipClose = com.jaltatia.ipc.R.id.sharerLimitTipClose;
    public static final int sharerLimitTipLayout = com.jaltatia.ipc.R.id.sharerLimitTipLayout;
    public static final int sharerName = com.jaltatia.ipc.R.id.sharerName;
    public static final int sharerPermission = com.jaltatia.ipc.R.id.sharerPermission;
    public static final int sharerTime = com.jaltatia.ipc.R.id.sharerTime;
    public static final int sharerVms = com.jaltatia.ipc.R.id.sharerVms;
    public static final int simpleFrameContentFrame = com.jaltatia.ipc.R.id.simpleFrameContentFrame;
    public static final int simpleFrameTitleBar = com.jaltatia.ipc.R.id.simpleFrameTitleBar;
    public static final int smartHomeDisclaimer = com.jaltatia.ipc.R.id.smartHomeDisclaimer;
    public static final int socialShareCopyLink = com.jaltatia.ipc.R.id.socialShareCopyLink;
    public static final int socialShareExtra = com.jaltatia.ipc.R.id.socialShareExtra;
    public static final int socialShareExtraText = com.jaltatia.ipc.R.id.socialShareExtraText;
    public static final int socialShareMoments = com.jaltatia.ipc.R.id.socialShareMoments;
    public static final int socialShareQq = com.jaltatia.ipc.R.id.socialShareQq;
    public static final int socialShareWechat = com.jaltatia.ipc.R.id.socialShareWechat;
    public static final int socialShareWeibo = com.jaltatia.ipc.R.id.socialShareWeibo;
    public static final int stateLayout = com.jaltatia.ipc.R.id.stateLayout;
    public static final int statusText = com.jaltatia.ipc.R.id.statusText;
    public static final int submitButton = com.jaltatia.ipc.R.id.submitButton;
    public static final int subtitleText = com.jaltatia.ipc.R.id.subtitleText;
    public static final int swipeRefreshLayout = com.jaltatia.ipc.R.id.swipeRefreshLayout;
    public static final int tipText = com.jaltatia.ipc.R.id.tipText;
    public static final int titleBar = com.jaltatia.ipc.R.id.titleBar;
    public static final int titleBarLeftImage = com.jaltatia.ipc.R.id.titleBarLeftImage;
    public static final int titleBarLeftText = com.jaltatia.ipc.R.id.titleBarLeftText;
    public static final int titleBarLine = com.jaltatia.ipc.R.id.titleBarLine;
    /**
     * The field name differs from the R name it reads, title_bar_right_tv. ImageResIds also has a
     * titleBarRightText, which reads R.string, so the two same-named fields hold different kinds
     * of id.
     */
    public static final int titleBarRightText = com.jaltatia.ipc.R.id.title_bar_right_tv;
    public static final int titleText = com.jaltatia.ipc.R.id.titleText;
    public static final int topDividerView = com.jaltatia.ipc.R.id.topDividerView;
    public static final int tv_edit = com.jaltatia.ipc.R.id.tv_edit;
    public static final int vs_share_content = com.jaltatia.ipc.R.id.vs_share_content;
    /**
     * This is the last referenced id. If a value in this block is not a compile-time constant, it
     * is set when the class is initialized.
     */
    public static final int weekdayPicker = com.jaltatia.ipc.R.id.weekdayPicker;
}
