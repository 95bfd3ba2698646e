package app.res.ids3;

// Resource ids, each named after its numeric value.
public final class ImageResIds {

    /**
     * Fixed resource ids named after their values. They must match the packaged resources, because
     * nothing here checks them.
     */
    public static final int resId2131760554 = 2131760554;

    public static final int resId2131760857 = 2131760857;

    public static final int resId2131760860 = 2131760860;

    public static final int resId2131760867 = 2131760867;

    public static final int resId2131761149 = 2131761149;

    public static final int resId2131761159 = 2131761159;

    public static final int resId2131761169 = 2131761169;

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

    public static final int resId2131764490 = 2131764490;

    public static final int resId2131764491 = 2131764491;

    public static final int resId2131764492 = 2131764492;

    public static final int resId2131764493 = 2131764493;

    public static final int resId2131764494 = 2131764494;

    public static final int resId2131764496 = 2131764496;

    public static final int resId2131764497 = 2131764497;

    public static final int resId2131764498 = 2131764498;

    /**
     * The values are not in ascending order, so do not assume that a neighbouring constant has a
     * neighbouring id.
     */
    public static final int resId2131755159 = 2131755159;

    public static final int resId2131755170 = 2131755170;

    public static final int resId2131755176 = 2131755176;

    public static final int resId2131755716 = 2131755716;

    public static final int resId2131755727 = 2131755727;

    public static final int resId2131755798 = 2131755798;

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

    public static final int resId2131760529 = 2131760529;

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

    public static final int resId2131764659 = 2131764659;
}
