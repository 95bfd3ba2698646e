/*
 * Holds int resource ids in two styles. The first block is literal values whose field names spell
 * out each value. The second block takes ids from the library's generated R class under matching
 * names, and every entry there is an R.string id. The class runs no code. Other classes only read
 * its fields, and because it is final with just the implicit constructor, an instance carries no
 * state.
 */
package app.res.ids3;

// Resource ids, each named after its numeric value.
public final class ImageResIds {

    /**
     * A static final int with a literal initializer is a compile-time constant, so Java copies the
     * value into every class that reads it. A changed value reaches a caller only once that caller
     * is recompiled. Such fields can also serve as switch case labels.
     */
    public static final int resId2131760554 = 2131760554;

    /**
     * Only convention ties the value to the digits in the name. resId2131760857 yields 2131760857,
     * and editing just the number would leave the name showing a different id than the field
     * holds.
     */
    public static final int resId2131760857 = 2131760857;

    public static final int resId2131760860 = 2131760860;

    public static final int resId2131760867 = 2131760867;

    public static final int resId2131761149 = 2131761149;

    public static final int resId2131761159 = 2131761159;

    public static final int resId2131761169 = 2131761169;

    /**
     * Every value is written out rather than derived from a position. Deleting or inserting a
     * field therefore never changes another field's value, unlike an enum ordinal or an array
     * index.
     */
    public static final int resId2131761170 = 2131761170;

    public static final int resId2131762858 = 2131762858;

    public static final int resId2131762859 = 2131762859;

    public static final int resId2131762860 = 2131762860;

    public static final int resId2131763608 = 2131763608;

    public static final int resId2131764150 = 2131764150;

    public static final int resId2131764152 = 2131764152;

    public static final int resId2131764154 = 2131764154;

    public static final int resId2131764487 = 2131764487;

    public static final int resId2131764488 = 2131764488;

    public static final int resId2131764489 = 2131764489;

    /**
     * All literals fit in a Java int. The largest here, 2131764725, is 15718922 below
     * Integer.MAX_VALUE of 2147483647, so nothing is narrowed or overflows.
     */
    public static final int resId2131764490 = 2131764490;

    public static final int resId2131764491 = 2131764491;

    /**
     * 2131764487 through 2131764494 form an unbroken run of eight. Then 2131764495 is skipped and
     * the run resumes at 2131764496. Code that stepped through a numeric range would reach a value
     * this class does not declare.
     */
    public static final int resId2131764492 = 2131764492;

    public static final int resId2131764493 = 2131764493;

    public static final int resId2131764494 = 2131764494;

    public static final int resId2131764496 = 2131764496;

    public static final int resId2131764497 = 2131764497;

    public static final int resId2131764498 = 2131764498;

    /**
     * The order restarts lower here, at 2131755159, so the fields are not sorted by value across
     * the class. Anything that needs them in numeric order has to sort them.
     */
    public static final int resId2131755159 = 2131755159;

    public static final int resId2131755170 = 2131755170;

    public static final int resId2131755176 = 2131755176;

    public static final int resId2131755716 = 2131755716;

    public static final int resId2131755727 = 2131755727;

    public static final int resId2131755798 = 2131755798;

    /**
     * The values jump from 2131755798 to 2131756593, a gap of 795. Callers must name a field
     * rather than add an offset to a neighbour.
     */
    public static final int resId2131756593 = 2131756593;

    public static final int resId2131756600 = 2131756600;

    public static final int resId2131756606 = 2131756606;

    public static final int resId2131756615 = 2131756615;

    public static final int resId2131756620 = 2131756620;

    public static final int resId2131756628 = 2131756628;

    public static final int resId2131756640 = 2131756640;

    public static final int resId2131756681 = 2131756681;

    public static final int resId2131756704 = 2131756704;

    public static final int resId2131756717 = 2131756717;

    public static final int resId2131756750 = 2131756750;

    public static final int resId2131756753 = 2131756753;

    public static final int resId2131756795 = 2131756795;

    public static final int resId2131757979 = 2131757979;

    public static final int resId2131757980 = 2131757980;

    public static final int resId2131757981 = 2131757981;

    public static final int resId2131758858 = 2131758858;

    public static final int resId2131759916 = 2131759916;

    public static final int resId2131759917 = 2131759917;

    /**
     * This run ends at 2131760529, still below the first field's 2131760554, so the two runs do
     * not overlap. This run covers 2131755159 to 2131760529, and the first covers 2131760554 to
     * 2131764498.
     */
    public static final int resId2131760529 = 2131760529;

    /**
     * From here the list alternates between two rising sequences, one starting at 2131764536 and
     * one at 2131764661. A field's neighbour in the source is therefore not its numeric successor.
     */
    public static final int resId2131764536 = 2131764536;

    public static final int resId2131764661 = 2131764661;

    public static final int resId2131764543 = 2131764543;

    public static final int resId2131764663 = 2131764663;

    public static final int resId2131764544 = 2131764544;

    public static final int resId2131764666 = 2131764666;

    public static final int resId2131764545 = 2131764545;

    public static final int resId2131764668 = 2131764668;

    public static final int resId2131764546 = 2131764546;

    public static final int resId2131764669 = 2131764669;

    public static final int resId2131764547 = 2131764547;

    public static final int resId2131764670 = 2131764670;

    public static final int resId2131764548 = 2131764548;

    public static final int resId2131764671 = 2131764671;

    public static final int resId2131764549 = 2131764549;

    public static final int resId2131764672 = 2131764672;

    public static final int resId2131764550 = 2131764550;

    public static final int resId2131764674 = 2131764674;

    public static final int resId2131764551 = 2131764551;

    public static final int resId2131764675 = 2131764675;

    public static final int resId2131764553 = 2131764553;

    public static final int resId2131764677 = 2131764677;

    public static final int resId2131764554 = 2131764554;

    public static final int resId2131764681 = 2131764681;

    /**
     * Within a pair the gap is not fixed. 2131764661 sits 125 above 2131764536, while 2131764682
     * sits 127 above 2131764555, so no value can be computed from its partner.
     */
    public static final int resId2131764555 = 2131764555;

    public static final int resId2131764682 = 2131764682;

    public static final int resId2131764556 = 2131764556;

    public static final int resId2131764683 = 2131764683;

    public static final int resId2131764557 = 2131764557;

    public static final int resId2131764687 = 2131764687;

    public static final int resId2131764563 = 2131764563;

    public static final int resId2131764688 = 2131764688;

    public static final int resId2131764564 = 2131764564;

    public static final int resId2131764689 = 2131764689;

    public static final int resId2131764573 = 2131764573;

    public static final int resId2131764690 = 2131764690;

    public static final int resId2131764574 = 2131764574;

    public static final int resId2131764691 = 2131764691;

    public static final int resId2131764577 = 2131764577;

    public static final int resId2131764693 = 2131764693;

    public static final int resId2131764581 = 2131764581;

    public static final int resId2131764695 = 2131764695;

    public static final int resId2131764583 = 2131764583;

    public static final int resId2131764697 = 2131764697;

    public static final int resId2131764586 = 2131764586;

    public static final int resId2131764699 = 2131764699;

    public static final int resId2131764588 = 2131764588;

    public static final int resId2131764700 = 2131764700;

    public static final int resId2131764589 = 2131764589;

    public static final int resId2131764702 = 2131764702;

    public static final int resId2131764590 = 2131764590;

    public static final int resId2131764709 = 2131764709;

    /**
     * Here a third rising sequence begins at 2131764499, and entries come in threes. The new low
     * value comes first, then the sequence that was at 2131764590, then the one that was at
     * 2131764709.
     */
    public static final int resId2131764499 = 2131764499;

    public static final int resId2131764591 = 2131764591;

    public static final int resId2131764711 = 2131764711;

    public static final int resId2131764500 = 2131764500;

    public static final int resId2131764592 = 2131764592;

    public static final int resId2131764712 = 2131764712;

    public static final int resId2131764501 = 2131764501;

    public static final int resId2131764599 = 2131764599;

    public static final int resId2131764713 = 2131764713;

    public static final int resId2131764503 = 2131764503;

    public static final int resId2131764601 = 2131764601;

    public static final int resId2131764714 = 2131764714;

    public static final int resId2131764504 = 2131764504;

    public static final int resId2131764604 = 2131764604;

    public static final int resId2131764716 = 2131764716;

    public static final int resId2131764505 = 2131764505;

    public static final int resId2131764605 = 2131764605;

    public static final int resId2131764717 = 2131764717;

    public static final int resId2131764506 = 2131764506;

    public static final int resId2131764606 = 2131764606;

    public static final int resId2131764718 = 2131764718;

    /**
     * Inside a triple the spacing keeps shifting. 2131764616 is 108 above the low value 2131764508
     * beside it, for example.
     */
    public static final int resId2131764508 = 2131764508;

    public static final int resId2131764616 = 2131764616;

    public static final int resId2131764719 = 2131764719;

    public static final int resId2131764510 = 2131764510;

    public static final int resId2131764617 = 2131764617;

    public static final int resId2131764722 = 2131764722;

    public static final int resId2131764512 = 2131764512;

    public static final int resId2131764618 = 2131764618;

    public static final int resId2131764723 = 2131764723;

    public static final int resId2131764517 = 2131764517;

    public static final int resId2131764619 = 2131764619;

    public static final int resId2131764725 = 2131764725;

    /**
     * The high sequence stopped at 2131764725, so entries return to pairs. The low sequence, now
     * at 2131764518, alternates with the middle one, now at 2131764620.
     */
    public static final int resId2131764518 = 2131764518;

    public static final int resId2131764620 = 2131764620;

    public static final int resId2131764519 = 2131764519;

    public static final int resId2131764636 = 2131764636;

    public static final int resId2131764520 = 2131764520;

    public static final int resId2131764637 = 2131764637;

    public static final int resId2131764522 = 2131764522;

    public static final int resId2131764638 = 2131764638;

    public static final int resId2131764524 = 2131764524;

    public static final int resId2131764639 = 2131764639;

    public static final int resId2131764525 = 2131764525;

    public static final int resId2131764640 = 2131764640;

    public static final int resId2131764526 = 2131764526;

    public static final int resId2131764641 = 2131764641;

    public static final int resId2131764527 = 2131764527;

    public static final int resId2131764642 = 2131764642;

    public static final int resId2131764528 = 2131764528;

    public static final int resId2131764644 = 2131764644;

    public static final int resId2131764529 = 2131764529;

    public static final int resId2131764646 = 2131764646;

    public static final int resId2131764530 = 2131764530;

    public static final int resId2131764648 = 2131764648;

    public static final int resId2131764531 = 2131764531;

    public static final int resId2131764650 = 2131764650;

    public static final int resId2131764532 = 2131764532;

    public static final int resId2131764653 = 2131764653;

    public static final int resId2131764533 = 2131764533;

    public static final int resId2131764656 = 2131764656;

    public static final int resId2131764535 = 2131764535;

    /**
     * This is the last literal. The middle sequence ends here, and the low one ended just before
     * at 2131764535, one below 2131764536 where the alternating section began.
     */
    public static final int resId2131764659 = 2131764659;
    /**
     * From here each field takes the like-named R.string id from the library module. Whether such
     * a field is a compile-time constant depends on how that R field is declared. Only the literal
     * fields above are certain to be inlined and usable as case labels.
     */
    public static final int about_vsaas = com.jaltatia.ipc.R.string.about_vsaas;
    public static final int addFriendLeftText = com.jaltatia.ipc.R.string.addFriendLeftText;
    public static final int addFriendTip = com.jaltatia.ipc.R.string.addFriendTip;
    public static final int addShareFailed = com.jaltatia.ipc.R.string.addShareFailed;
    public static final int addShareRejectedTip = com.jaltatia.ipc.R.string.addShareRejectedTip;
    public static final int add_failed_channel_list = com.jaltatia.ipc.R.string.add_failed_channel_list;
    public static final int allFailedButtonText = com.jaltatia.ipc.R.string.allFailedButtonText;
    public static final int alreadySharedMessage = com.jaltatia.ipc.R.string.alreadySharedMessage;
    public static final int cancel = com.jaltatia.ipc.R.string.cancel;
    public static final int cancelShare = com.jaltatia.ipc.R.string.cancelShare;
    public static final int cancelShareConfirm = com.jaltatia.ipc.R.string.cancelShareConfirm;
    public static final int cancelShareContent = com.jaltatia.ipc.R.string.cancelShareContent;
    public static final int cancelShareOfDeviceMessage = com.jaltatia.ipc.R.string.cancelShareOfDeviceMessage;
    public static final int cancelShareSuccessToast = com.jaltatia.ipc.R.string.cancelShareSuccessToast;
    public static final int cancelShareTitle = com.jaltatia.ipc.R.string.cancelShareTitle;
    public static final int cancelShareWithContactMessage = com.jaltatia.ipc.R.string.cancelShareWithContactMessage;
    public static final int cancelText = com.jaltatia.ipc.R.string.cancelText;
    public static final int cannotAddSelfTip = com.jaltatia.ipc.R.string.cannotAddSelfTip;
    public static final int checkingContactLoading = com.jaltatia.ipc.R.string.checkingContactLoading;
    public static final int confirm = com.jaltatia.ipc.R.string.confirm;
    public static final int confirmCancelShare = com.jaltatia.ipc.R.string.confirmCancelShare;
    public static final int confirmText = com.jaltatia.ipc.R.string.confirmText;
    public static final int contactAddDeniedTip = com.jaltatia.ipc.R.string.contactAddDeniedTip;
    public static final int contact_add = com.jaltatia.ipc.R.string.contact_add;
    public static final int createDateFormatCurrentYear = com.jaltatia.ipc.R.string.createDateFormatCurrentYear;
    public static final int createDateFormatWithYear = com.jaltatia.ipc.R.string.createDateFormatWithYear;
    public static final int custom_config_info = com.jaltatia.ipc.R.string.custom_config_info;
    public static final int dateFormat = com.jaltatia.ipc.R.string.dateFormat;
    public static final int delete = com.jaltatia.ipc.R.string.delete;
    public static final int deleteChannelShareMessage = com.jaltatia.ipc.R.string.deleteChannelShareMessage;
    public static final int deleteDeviceShareMessage = com.jaltatia.ipc.R.string.deleteDeviceShareMessage;
    public static final int deleteFriendTips = com.jaltatia.ipc.R.string.deleteFriendTips;
    public static final int deleteShare = com.jaltatia.ipc.R.string.deleteShare;
    public static final int deleteShareInfoTitle = com.jaltatia.ipc.R.string.deleteShareInfoTitle;
    public static final int delete_share_text1 = com.jaltatia.ipc.R.string.delete_share_text1;
    public static final int depositAccountShareTip = com.jaltatia.ipc.R.string.depositAccountShareTip;
    public static final int depositDeviceCountMessage = com.jaltatia.ipc.R.string.depositDeviceCountMessage;
    public static final int depositMultiDeviceMessage = com.jaltatia.ipc.R.string.depositMultiDeviceMessage;
    public static final int depositSingleDeviceMessage = com.jaltatia.ipc.R.string.depositSingleDeviceMessage;
    public static final int depositTipCancel = com.jaltatia.ipc.R.string.depositTipCancel;
    public static final int depositTipContinue = com.jaltatia.ipc.R.string.depositTipContinue;
    public static final int deselectAll = com.jaltatia.ipc.R.string.deselectAll;
    public static final int dialogActionText = com.jaltatia.ipc.R.string.dialogActionText;
    public static final int dialogCancel = com.jaltatia.ipc.R.string.dialogCancel;
    public static final int dialogConfirm = com.jaltatia.ipc.R.string.dialogConfirm;
    public static final int disabledCount = com.jaltatia.ipc.R.string.disabledCount;
    public static final int editNameLeftText = com.jaltatia.ipc.R.string.editNameLeftText;
    public static final int editNameTip = com.jaltatia.ipc.R.string.editNameTip;
    public static final int enabledCount = com.jaltatia.ipc.R.string.enabledCount;
    public static final int endTimeFormatCurrentYear = com.jaltatia.ipc.R.string.endTimeFormatCurrentYear;
    public static final int endTimeFormatWithYear = com.jaltatia.ipc.R.string.endTimeFormatWithYear;
    public static final int endTimeLabel = com.jaltatia.ipc.R.string.endTimeLabel;
    public static final int exceedMaxSharerCount = com.jaltatia.ipc.R.string.exceedMaxSharerCount;
    public static final int friendNameHint = com.jaltatia.ipc.R.string.friendNameHint;
    public static final int gotIt = com.jaltatia.ipc.R.string.gotIt;
    public static final int inviteButtonText = com.jaltatia.ipc.R.string.inviteButtonText;
    public static final int inviteTipsTitle = com.jaltatia.ipc.R.string.inviteTipsTitle;
    public static final int itemTag = com.jaltatia.ipc.R.string.itemTag;
    public static final int manageTitle = com.jaltatia.ipc.R.string.manageTitle;
    public static final int maxSharerCountTips = com.jaltatia.ipc.R.string.maxSharerCountTips;
    public static final int modifyPasswordTip = com.jaltatia.ipc.R.string.modifyPasswordTip;
    public static final int modifyShareTitle = com.jaltatia.ipc.R.string.modifyShareTitle;
    public static final int modifySuccess = com.jaltatia.ipc.R.string.modifySuccess;
    public static final int newShareTitle = com.jaltatia.ipc.R.string.newShareTitle;
    public static final int noPassword = com.jaltatia.ipc.R.string.noPassword;
    public static final int notNow = com.jaltatia.ipc.R.string.notNow;
    public static final int partFailedButtonText = com.jaltatia.ipc.R.string.partFailedButtonText;
    /**
     * This block is ordered by field name in character-code order. That is why platformFlag16Name
     * comes before platformFlag1Name: after the shared prefix, '6' sorts before 'N'. The class
     * only holds these ids and builds no mapping from flags to names.
     */
    public static final int platformFlag16Name = com.jaltatia.ipc.R.string.platformFlag16Name;
    public static final int platformFlag1Name = com.jaltatia.ipc.R.string.platformFlag1Name;
    public static final int platformFlag2Name = com.jaltatia.ipc.R.string.platformFlag2Name;
    public static final int platformFlag4Name = com.jaltatia.ipc.R.string.platformFlag4Name;
    public static final int platformFlag8Name = com.jaltatia.ipc.R.string.platformFlag8Name;
    public static final int platformNotSupported = com.jaltatia.ipc.R.string.platformNotSupported;
    public static final int quitShareContent = com.jaltatia.ipc.R.string.quitShareContent;
    public static final int quitShareSuccessToast = com.jaltatia.ipc.R.string.quitShareSuccessToast;
    public static final int quitShareTitle = com.jaltatia.ipc.R.string.quitShareTitle;
    public static final int remove = com.jaltatia.ipc.R.string.remove;
    public static final int removeDeviceConfirm = com.jaltatia.ipc.R.string.removeDeviceConfirm;
    public static final int removeDisabled = com.jaltatia.ipc.R.string.removeDisabled;
    public static final int removeSharerConfirm = com.jaltatia.ipc.R.string.removeSharerConfirm;
    /**
     * Each initializer refers to its R entry by exact name, so these names must match the R class
     * as written. Renaming the field here leaves the reference intact, but renaming the R entry
     * stops this class from compiling.
     */
    public static final int resIdB0 = com.jaltatia.ipc.R.string.resIdB0;
    public static final int resIdE0 = com.jaltatia.ipc.R.string.resIdE0;
    public static final int resIdF0 = com.jaltatia.ipc.R.string.resIdF0;
    public static final int resIdG0 = com.jaltatia.ipc.R.string.resIdG0;
    public static final int resIdH0 = com.jaltatia.ipc.R.string.resIdH0;
    public static final int resIdI0 = com.jaltatia.ipc.R.string.resIdI0;
    public static final int resIdLowerA0 = com.jaltatia.ipc.R.string.resIdLowerA0;
    public static final int resIdLowerB = com.jaltatia.ipc.R.string.resIdLowerB;
    public static final int resIdLowerC = com.jaltatia.ipc.R.string.resIdLowerC;
    public static final int resIdLowerD0 = com.jaltatia.ipc.R.string.resIdLowerD0;
    public static final int resIdLowerE0 = com.jaltatia.ipc.R.string.resIdLowerE0;
    public static final int resIdLowerF0 = com.jaltatia.ipc.R.string.resIdLowerF0;
    public static final int resIdLowerG = com.jaltatia.ipc.R.string.resIdLowerG;
    public static final int resIdLowerN = com.jaltatia.ipc.R.string.resIdLowerN;
    public static final int resIdLowerW = com.jaltatia.ipc.R.string.resIdLowerW;
    public static final int resIdLowerX = com.jaltatia.ipc.R.string.resIdLowerX;
    public static final int resIdLowerY = com.jaltatia.ipc.R.string.resIdLowerY;
    public static final int resIdX = com.jaltatia.ipc.R.string.resIdX;
    public static final int resIdZ = com.jaltatia.ipc.R.string.resIdZ;
    public static final int selectAll = com.jaltatia.ipc.R.string.selectAll;
    public static final int selectDeviceTitle = com.jaltatia.ipc.R.string.selectDeviceTitle;
    public static final int selectedCountTitle = com.jaltatia.ipc.R.string.selectedCountTitle;
    public static final int selectedDeviceCountTitle = com.jaltatia.ipc.R.string.selectedDeviceCountTitle;
    public static final int setPasswordTip = com.jaltatia.ipc.R.string.setPasswordTip;
    public static final int shareAllFailedMessage = com.jaltatia.ipc.R.string.shareAllFailedMessage;
    public static final int shareButton = com.jaltatia.ipc.R.string.shareButton;
    public static final int shareCompleted = com.jaltatia.ipc.R.string.shareCompleted;
    public static final int shareContactItemTag = com.jaltatia.ipc.R.string.shareContactItemTag;
    public static final int shareDeviceItemTag = com.jaltatia.ipc.R.string.shareDeviceItemTag;
    public static final int sharePartFailedMessage = com.jaltatia.ipc.R.string.sharePartFailedMessage;
    public static final int shareSuccess = com.jaltatia.ipc.R.string.shareSuccess;
    public static final int shareSuccessToast = com.jaltatia.ipc.R.string.shareSuccessToast;
    public static final int shareToFriendsTitle = com.jaltatia.ipc.R.string.shareToFriendsTitle;
    public static final int shareToFriendsTitleWithCount = com.jaltatia.ipc.R.string.shareToFriendsTitleWithCount;
    public static final int share_cannot_add_self = com.jaltatia.ipc.R.string.share_cannot_add_self;
    public static final int share_check_user_failed = com.jaltatia.ipc.R.string.share_check_user_failed;
    public static final int share_checking_user = com.jaltatia.ipc.R.string.share_checking_user;
    public static final int share_device_count = com.jaltatia.ipc.R.string.share_device_count;
    public static final int share_invite = com.jaltatia.ipc.R.string.share_invite;
    public static final int share_invite_dialog_title = com.jaltatia.ipc.R.string.share_invite_dialog_title;
    public static final int share_period_all_day = com.jaltatia.ipc.R.string.share_period_all_day;
    public static final int share_request_sent = com.jaltatia.ipc.R.string.share_request_sent;
    public static final int share_user_unavailable = com.jaltatia.ipc.R.string.share_user_unavailable;
    public static final int sharedDeviceCount = com.jaltatia.ipc.R.string.sharedDeviceCount;
    public static final int sharerCountForDevice = com.jaltatia.ipc.R.string.sharerCountForDevice;
    public static final int sharerCountForSpecialDevice = com.jaltatia.ipc.R.string.sharerCountForSpecialDevice;
    public static final int sharerLimitTip = com.jaltatia.ipc.R.string.sharerLimitTip;
    public static final int sharerLimitTipCancel = com.jaltatia.ipc.R.string.sharerLimitTipCancel;
    public static final int sharerLimitTipOpenService = com.jaltatia.ipc.R.string.sharerLimitTipOpenService;
    public static final int sharerLimitToast = com.jaltatia.ipc.R.string.sharerLimitToast;
    public static final int socialShareTitle = com.jaltatia.ipc.R.string.socialShareTitle;
    public static final int timeFormat = com.jaltatia.ipc.R.string.timeFormat;
    public static final int titleBarBackTag = com.jaltatia.ipc.R.string.titleBarBackTag;
    public static final int titleBarRightText = com.jaltatia.ipc.R.string.titleBarRightText;
    public static final int titleRightNext = com.jaltatia.ipc.R.string.titleRightNext;
    public static final int titleRightShare = com.jaltatia.ipc.R.string.titleRightShare;
    public static final int titleRightText = com.jaltatia.ipc.R.string.titleRightText;
    public static final int today = com.jaltatia.ipc.R.string.today;
    public static final int tomorrow = com.jaltatia.ipc.R.string.tomorrow;
    public static final int tplinkIdInfo = com.jaltatia.ipc.R.string.tplinkIdInfo;
    /**
     * This is the last referenced id. If a value in this block is not a compile-time constant, it
     * is read from the R class when this class is initialized.
     */
    public static final int updateShareConfirm = com.jaltatia.ipc.R.string.updateShareConfirm;
}
