/*
 * Maps style names to the integer IDs that Android's resource system uses to find each style in
 * the packaged resource table, so code can pass an int to theme, dialog or view APIs instead of a
 * name. The class holds only public static final int constants, with no methods and no mutable
 * state, so there is no call order or shared data to manage. The values run from 2131230720 to
 * 2131231261, and their numeric order often differs from the order of the lines, so no ID can be
 * worked out from the line above or below it. Because each constant is a compile-time int, Java
 * copies its value into every class that uses it.
 */
package tv.brivato.android;

/**
 * Final and made only of static constants, so nothing extends it and callers read fields directly:
 * R$style.DialogStyle yields 2131230921. In Android's resource ID layout the top byte is the
 * package and the next byte the resource type. Here 2131230720 is 0x7F080000 and 2131231261 is
 * 0x7F08021D, so every value shares the 0x7F08 prefix and differs only in its low 16 bits, from
 * 0x0000 to 0x021D. A value must match the compiled resource table exactly, because that int is
 * the only key the runtime uses to find the style.
 */
public final class R$style
{
    /**
     * These first eight lines hold 2131230835 through 2131230842, one apart and in line order,
     * ending at Animation_AppCompat_DropDownUp. They fall inside the lower range 2131230720 to
     * 2131230886 rather than the range from 2131230887 where Batch_Delete_Button starts. So a name
     * near the top of the alphabet can still carry a mid-range value, and neighbours give no clue
     * to a missing one.
     */
    public static final int AD_Card_Front = 2131230835;
    public static final int AdvancedSettingItem = 2131230836;
    public static final int AlertDialog_AppCompat = 2131230837;
    public static final int AlertDialog_AppCompat_Light = 2131230838;
    public static final int Animation_Activity_Layer = 2131230839;
    public static final int Animation_Activity_Translate = 2131230840;
    public static final int Animation_AppCompat_Dialog = 2131230841;
    public static final int Animation_AppCompat_DropDownUp = 2131230842;
    /**
     * The run goes on from the Animation entries: Base_AlertDialog_AppCompat takes 2131230843, one
     * past 2131230842, and the six Base_AlertDialog, Base_Animation and Base_DialogWindowTitle
     * lines use 843 to 848 in their last three digits.
     */
    public static final int Base_AlertDialog_AppCompat = 2131230843;
    public static final int Base_AlertDialog_AppCompat_Light = 2131230844;
    public static final int Base_Animation_AppCompat_Dialog = 2131230845;
    public static final int Base_Animation_AppCompat_DropDownUp = 2131230846;
    /**
     * This line is listed first but holds the larger value:
     * Base_DialogWindowTitleBackground_AppCompat is 2131230848, while
     * Base_DialogWindowTitle_AppCompat on the next line is 2131230847. Line order and value order
     * disagree here, so moving or sorting lines must leave each value attached to its own name.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat = 2131230848;
    public static final int Base_DialogWindowTitle_AppCompat = 2131230847;
    /**
     * The Base_TextAppearance_AppCompat lines mostly count up from 2131230766 to 2131230797 with
     * no gap, but some lines in between take values from elsewhere: Button at 2131230744, six
     * Inverse variants at 2131230723 to 2131230728, and SearchResult, DropDownItem and
     * ExpandedMenu_Item at 2131230849 to 2131230851. Those lines step outside the run rather than
     * break it, so 766 to 797 stays complete.
     */
    public static final int Base_TextAppearance_AppCompat = 2131230766;
    public static final int Base_TextAppearance_AppCompat_Body1 = 2131230767;
    public static final int Base_TextAppearance_AppCompat_Body2 = 2131230768;
    /**
     * 2131230744 places this entry just below Platform_V14_AppCompat at 2131230745 and
     * Platform_V14_AppCompat_Light at 2131230746, both far down the list, and not beside the Body2
     * line at 2131230768 above it.
     */
    public static final int Base_TextAppearance_AppCompat_Button = 2131230744;
    public static final int Base_TextAppearance_AppCompat_Caption = 2131230769;
    public static final int Base_TextAppearance_AppCompat_Display1 = 2131230770;
    public static final int Base_TextAppearance_AppCompat_Display2 = 2131230771;
    public static final int Base_TextAppearance_AppCompat_Display3 = 2131230772;
    public static final int Base_TextAppearance_AppCompat_Display4 = 2131230773;
    public static final int Base_TextAppearance_AppCompat_Headline = 2131230774;
    /**
     * The Inverse variants on this line and at Large_Inverse, Medium_Inverse, Small_Inverse,
     * Subhead_Inverse and Title_Inverse take 2131230723, 724, 725, 726, 727 and 728 in that order.
     * That makes them, after 2131230720 to 2131230722, the lowest values in the class, even though
     * the lines are spread across the group.
     */
    public static final int Base_TextAppearance_AppCompat_Inverse = 2131230723;
    public static final int Base_TextAppearance_AppCompat_Large = 2131230775;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131230724;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131230776;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131230777;
    public static final int Base_TextAppearance_AppCompat_Medium = 2131230778;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131230725;
    public static final int Base_TextAppearance_AppCompat_Menu = 2131230779;
    /**
     * SearchResult at 2131230849 sits above the 766 to 797 run, while its Subtitle and Title
     * children on the next two lines fall back into it at 2131230780 and 2131230781. A
     * parent-looking name and its children therefore need not hold neighbouring IDs.
     */
    public static final int Base_TextAppearance_AppCompat_SearchResult = 2131230849;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131230780;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131230781;
    public static final int Base_TextAppearance_AppCompat_Small = 2131230782;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131230726;
    public static final int Base_TextAppearance_AppCompat_Subhead = 2131230783;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131230727;
    public static final int Base_TextAppearance_AppCompat_Title = 2131230784;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131230728;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131230785;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131230786;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131230787;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131230788;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131230789;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131230790;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131230791;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131230850;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131230792;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131230793;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131230794;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131230795;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131230851;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131230796;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131230797;
    /**
     * The Base_ThemeOverlay_AppCompat lines are listed ahead of the Base_Theme_AppCompat lines but
     * hold the higher values 2131230860 to 2131230864, while Base_Theme_AppCompat starts at
     * 2131230798. Comparing two IDs says nothing about where their lines stand in this list.
     */
    public static final int Base_ThemeOverlay_AppCompat = 2131230860;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131230861;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 2131230862;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131230863;
    public static final int Base_ThemeOverlay_AppCompat_Light = 2131230864;
    /**
     * Base_Theme values jump about: 2131230798, then 852 for CompactMenu, 729 for Dialog and 721
     * for DialogWhenLarge, then 853 to 855 for the Dialog variants, 799 for Light and so on. The
     * Light variants mirror that pattern, for example Light_DialogWhenLarge at 2131230722, one
     * above the plain DialogWhenLarge.
     */
    public static final int Base_Theme_AppCompat = 2131230798;
    public static final int Base_Theme_AppCompat_CompactMenu = 2131230852;
    public static final int Base_Theme_AppCompat_Dialog = 2131230729;
    /**
     * 2131230721, the low 16 bits 0x0001, makes this the second-lowest ID in the class. Only
     * Base_Widget_AppCompat_DrawerArrowToggle at 2131230720 is lower.
     */
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131230721;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 2131230853;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131230854;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131230855;
    public static final int Base_Theme_AppCompat_Light = 2131230799;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131230856;
    public static final int Base_Theme_AppCompat_Light_Dialog = 2131230730;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131230722;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131230857;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131230858;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131230859;
    /**
     * The version tag in these names does not order the values. V11 holds 2131230731 and 732, V12
     * holds 740 and 741, V21 holds 800 to 803, and V7 holds 865 to 870. So the V7 entries carry
     * the largest IDs of the four groups despite the smallest number in their names.
     */
    public static final int Base_V11_Theme_AppCompat_Dialog = 2131230731;
    public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131230732;
    public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131230740;
    public static final int Base_V12_Widget_AppCompat_EditText = 2131230741;
    public static final int Base_V21_Theme_AppCompat = 2131230800;
    public static final int Base_V21_Theme_AppCompat_Dialog = 2131230801;
    public static final int Base_V21_Theme_AppCompat_Light = 2131230802;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131230803;
    public static final int Base_V7_Theme_AppCompat = 2131230865;
    public static final int Base_V7_Theme_AppCompat_Dialog = 2131230866;
    public static final int Base_V7_Theme_AppCompat_Light = 2131230867;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131230868;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131230869;
    public static final int Base_V7_Widget_AppCompat_EditText = 2131230870;
    /**
     * The Base_Widget_AppCompat lines interleave several runs: ActionBar, Solid and TabBar take
     * 2131230871 to 873, then TabText and TabView drop to 804 and 805, and ActionButton takes 806
     * to 808. The group also reaches down to 720, 733 to 735, 742 and 743, and up to 886. The last
     * three digits of any line here cannot be predicted from its neighbours.
     */
    public static final int Base_Widget_AppCompat_ActionBar = 2131230871;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131230872;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131230873;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131230804;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131230805;
    public static final int Base_Widget_AppCompat_ActionButton = 2131230806;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131230807;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131230808;
    public static final int Base_Widget_AppCompat_ActionMode = 2131230874;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 2131230875;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131230742;
    public static final int Base_Widget_AppCompat_Button = 2131230809;
    public static final int Base_Widget_AppCompat_Button_Borderless = 2131230810;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131230811;
    /**
     * ButtonBar_AlertDialog at 2131230876 sits between Borderless_Colored at 2131230811 and
     * Button_Small at 2131230812. The line order therefore splits an otherwise consecutive pair
     * 811 and 812 with a value from the 870s run.
     */
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131230876;
    public static final int Base_Widget_AppCompat_Button_Small = 2131230812;
    public static final int Base_Widget_AppCompat_ButtonBar = 2131230813;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131230877;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131230814;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131230815;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131230878;
    /**
     * 2131230720, 0x7F080000, is the smallest value here and has low 16 bits of zero. The next
     * entry, DrawerArrowToggle_Common, holds 2131230879, nowhere near it, although its name
     * extends this one.
     */
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131230720;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131230879;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131230816;
    /**
     * Base_Widget_AppCompat_EditText at 2131230743 and AutoCompleteTextView at 2131230742 above
     * sit next to the Base_V12 pair at 2131230740 and 2131230741. By value, these four form one
     * block of consecutive IDs even though their lines are far apart.
     */
    public static final int Base_Widget_AppCompat_EditText = 2131230743;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 2131230880;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131230881;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131230882;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131230817;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131230818;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131230819;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131230820;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131230821;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 2131230822;
    public static final int Base_Widget_AppCompat_ListView = 2131230823;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 2131230824;
    public static final int Base_Widget_AppCompat_ListView_Menu = 2131230825;
    public static final int Base_Widget_AppCompat_PopupMenu = 2131230826;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131230827;
    public static final int Base_Widget_AppCompat_PopupWindow = 2131230883;
    /**
     * ProgressBar and ProgressBar_Horizontal hold 2131230733 and 2131230734, and Spinner further
     * down holds 2131230735. Together with Base_V11 at 731 and 732, these continue the low block
     * that starts with the Inverse text styles at 723.
     */
    public static final int Base_Widget_AppCompat_ProgressBar = 2131230733;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131230734;
    public static final int Base_Widget_AppCompat_RatingBar = 2131230828;
    public static final int Base_Widget_AppCompat_SearchView = 2131230884;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131230885;
    public static final int Base_Widget_AppCompat_Spinner = 2131230735;
    public static final int Base_Widget_AppCompat_Spinner_DropDown_ActionBar = 2131230829;
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131230830;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131230831;
    /**
     * Base_Widget_AppCompat_Toolbar at 2131230886 is the top of the lower range. The next value,
     * 2131230887, belongs to Batch_Delete_Button two lines down, so the Navigation line between
     * them, at 2131230832, falls back into the middle of the range.
     */
    public static final int Base_Widget_AppCompat_Toolbar = 2131230886;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131230832;
    /**
     * From here IDs mostly follow the lines one by one, starting at 2131230887. Within such a run,
     * the gap between two values equals the number of lines between them. For example, Card_Front
     * at 2131230907 minus Card_Back_Button at 2131230889 is 18, and Card_Front sits 18 lines
     * lower.
     */
    public static final int Batch_Delete_Button = 2131230887;
    public static final int Bsl_Card_Front = 2131230888;
    public static final int Card_Back_Button = 2131230889;
    public static final int Card_Back_Collect = 2131230890;
    /**
     * The Card_Body lines run from Daily_Tag at 2131230891 to Title2 at 2131230904, fourteen lines
     * and fourteen values with no gap. Entries are spaced by one even where a name adds only a
     * suffix, such as Info_Small at 893 and Info_Small_Orange at 894.
     */
    public static final int Card_Body_Daily_Tag = 2131230891;
    public static final int Card_Body_Info = 2131230892;
    public static final int Card_Body_Info_Small = 2131230893;
    public static final int Card_Body_Info_Small_Orange = 2131230894;
    public static final int Card_Body_Info_Top = 2131230895;
    public static final int Card_Body_Play = 2131230896;
    public static final int Card_Body_Poster_Center = 2131230897;
    public static final int Card_Body_Poster_Horizontal = 2131230898;
    public static final int Card_Body_Poster_Horizontal_Big = 2131230899;
    public static final int Card_Body_Poster_Vertical = 2131230900;
    public static final int Card_Body_Score = 2131230901;
    public static final int Card_Body_Tag = 2131230902;
    public static final int Card_Body_Title = 2131230903;
    public static final int Card_Body_Title2 = 2131230904;
    public static final int Card_Delete = 2131230905;
    public static final int Card_Desc = 2131230906;
    public static final int Card_Front = 2131230907;
    public static final int Card_Head = 2131230908;
    public static final int Card_Head_Image = 2131230909;
    public static final int Card_Head_Name = 2131230910;
    public static final int Card_Head_Time = 2131230911;
    /**
     * Card_New at 2131230912 through Card_more at 2131230919 keep counting in line order, with the
     * capitalised suffixes New, New_Dot and Operator ahead of the lowercase ones add, checkbox,
     * click, download and more.
     */
    public static final int Card_New = 2131230912;
    public static final int Card_New_Dot = 2131230913;
    public static final int Card_Operator = 2131230914;
    public static final int Card_add = 2131230915;
    public static final int Card_checkbox = 2131230916;
    public static final int Card_click = 2131230917;
    public static final int Card_download = 2131230918;
    public static final int Card_more = 2131230919;
    public static final int Confirm_Window_Button = 2131230920;
    public static final int DialogStyle = 2131230921;
    public static final int Head = 2131230922;
    public static final int Image_Card_Front = 2131230923;
    /**
     * Image_Card_Front ends at 2131230923 on the line above, and BrivaTo takes 2131230924. That
     * run continues through BrivaTo_TextAppearance_Tiny_White at 2131231063 on the last line of
     * the family. 1063 minus 924 plus one gives 140 values for the 140 lines from here, so the
     * family has no hole.
     */
    public static final int BrivaTo = 2131230924;
    public static final int BrivaTo_ImageAppearance = 2131230925;
    public static final int BrivaTo_ImageAppearance_Center = 2131230926;
    public static final int BrivaTo_ImageAppearance_Horizontal = 2131230927;
    public static final int BrivaTo_ImageAppearance_Horizontal_Big = 2131230928;
    public static final int BrivaTo_ImageAppearance_Vertical = 2131230929;
    /**
     * Each size group in the BrivaTo_TextAppearance family fills its own consecutive block. Big
     * takes 2131230931 to 947, 17 lines; Bigger takes 948 to 961, 14 lines; Biggest takes 962 to
     * 975, 14 lines. The base BrivaTo_TextAppearance line at 930 sits just before them.
     */
    public static final int BrivaTo_TextAppearance = 2131230930;
    public static final int BrivaTo_TextAppearance_Big = 2131230931;
    public static final int BrivaTo_TextAppearance_Big_BackTitle = 2131230932;
    public static final int BrivaTo_TextAppearance_Big_Black = 2131230933;
    public static final int BrivaTo_TextAppearance_Big_DeepGray = 2131230934;
    public static final int BrivaTo_TextAppearance_Big_DeepGreen = 2131230935;
    public static final int BrivaTo_TextAppearance_Big_FaintGray = 2131230936;
    public static final int BrivaTo_TextAppearance_Big_Filter = 2131230937;
    public static final int BrivaTo_TextAppearance_Big_GaintGreen = 2131230938;
    public static final int BrivaTo_TextAppearance_Big_GrayWhite = 2131230939;
    public static final int BrivaTo_TextAppearance_Big_Green = 2131230940;
    public static final int BrivaTo_TextAppearance_Big_LightGray = 2131230941;
    public static final int BrivaTo_TextAppearance_Big_LightGreen = 2131230942;
    public static final int BrivaTo_TextAppearance_Big_MiddleGray = 2131230943;
    public static final int BrivaTo_TextAppearance_Big_SmallGrey = 2131230944;
    public static final int BrivaTo_TextAppearance_Big_White = 2131230945;
    public static final int BrivaTo_TextAppearance_Big_White2Faintgreen = 2131230946;
    public static final int BrivaTo_TextAppearance_Big_YellowRed = 2131230947;
    public static final int BrivaTo_TextAppearance_Bigger = 2131230948;
    public static final int BrivaTo_TextAppearance_Bigger_3bGray = 2131230949;
    public static final int BrivaTo_TextAppearance_Bigger_Black = 2131230950;
    public static final int BrivaTo_TextAppearance_Bigger_DeepGray = 2131230951;
    public static final int BrivaTo_TextAppearance_Bigger_DeepGreen = 2131230952;
    public static final int BrivaTo_TextAppearance_Bigger_DialogTitle = 2131230953;
    public static final int BrivaTo_TextAppearance_Bigger_FaintGray = 2131230954;
    public static final int BrivaTo_TextAppearance_Bigger_GaintGreen = 2131230955;
    public static final int BrivaTo_TextAppearance_Bigger_GrayWhite = 2131230956;
    public static final int BrivaTo_TextAppearance_Bigger_Green = 2131230957;
    public static final int BrivaTo_TextAppearance_Bigger_LightGray = 2131230958;
    public static final int BrivaTo_TextAppearance_Bigger_LightGreen = 2131230959;
    public static final int BrivaTo_TextAppearance_Bigger_MiddleGray = 2131230960;
    public static final int BrivaTo_TextAppearance_Bigger_White = 2131230961;
    public static final int BrivaTo_TextAppearance_Biggest = 2131230962;
    public static final int BrivaTo_TextAppearance_Biggest_Black = 2131230963;
    public static final int BrivaTo_TextAppearance_Biggest_DeepGray = 2131230964;
    public static final int BrivaTo_TextAppearance_Biggest_DeepGreen = 2131230965;
    public static final int BrivaTo_TextAppearance_Biggest_FaintGray = 2131230966;
    public static final int BrivaTo_TextAppearance_Biggest_GaintGreen = 2131230967;
    public static final int BrivaTo_TextAppearance_Biggest_GrayWhite = 2131230968;
    public static final int BrivaTo_TextAppearance_Biggest_Green = 2131230969;
    public static final int BrivaTo_TextAppearance_Biggest_Green62b553 = 2131230970;
    public static final int BrivaTo_TextAppearance_Biggest_LightGray = 2131230971;
    public static final int BrivaTo_TextAppearance_Biggest_LightGreen = 2131230972;
    public static final int BrivaTo_TextAppearance_Biggest_MiddleGray = 2131230973;
    public static final int BrivaTo_TextAppearance_Biggest_Score = 2131230974;
    public static final int BrivaTo_TextAppearance_Biggest_White = 2131230975;
    /**
     * Large holds only three lines, 2131230976 to 978, and Middle follows at 979 to 991, thirteen
     * lines. The step from the last Biggest value at 975 to 976 shows that size groups abut with
     * no reserved space between them.
     */
    public static final int BrivaTo_TextAppearance_Large = 2131230976;
    public static final int BrivaTo_TextAppearance_Large_LightBlack = 2131230977;
    public static final int BrivaTo_TextAppearance_Large_TitleWhite = 2131230978;
    public static final int BrivaTo_TextAppearance_Middle = 2131230979;
    public static final int BrivaTo_TextAppearance_Middle_Black = 2131230980;
    public static final int BrivaTo_TextAppearance_Middle_DeepGray = 2131230981;
    public static final int BrivaTo_TextAppearance_Middle_DeepGreen = 2131230982;
    public static final int BrivaTo_TextAppearance_Middle_FaintGray = 2131230983;
    public static final int BrivaTo_TextAppearance_Middle_Filter = 2131230984;
    public static final int BrivaTo_TextAppearance_Middle_GaintGreen = 2131230985;
    public static final int BrivaTo_TextAppearance_Middle_GrayWhite = 2131230986;
    public static final int BrivaTo_TextAppearance_Middle_Green = 2131230987;
    public static final int BrivaTo_TextAppearance_Middle_LightGray = 2131230988;
    public static final int BrivaTo_TextAppearance_Middle_LightGreen = 2131230989;
    public static final int BrivaTo_TextAppearance_Middle_MiddleGray = 2131230990;
    public static final int BrivaTo_TextAppearance_Middle_White = 2131230991;
    /**
     * The Small group is the largest size group here: 22 lines from 2131230992 to 2131231013,
     * where 1013 minus 992 plus one equals 22. Its values pass from the 2131230 prefix into
     * 2131231 at the line for FaintGraye4e4e4, without any gap.
     */
    public static final int BrivaTo_TextAppearance_Small = 2131230992;
    public static final int BrivaTo_TextAppearance_Small_Black = 2131230993;
    public static final int BrivaTo_TextAppearance_Small_ConfigGreen = 2131230994;
    public static final int BrivaTo_TextAppearance_Small_DeepGray = 2131230995;
    public static final int BrivaTo_TextAppearance_Small_DeepGray2SmallGray = 2131230996;
    public static final int BrivaTo_TextAppearance_Small_DeepGreen = 2131230997;
    public static final int BrivaTo_TextAppearance_Small_FaintGray = 2131230998;
    /**
     * Although this name does not start with BrivaTo, its value 2131230999 lies between
     * BrivaTo_TextAppearance_Small_FaintGray at 2131230998 and the next line at 2131231000. The
     * Small block therefore stays consecutive across it.
     */
    public static final int JiaYouZhan_TextAppearance_Small_FaintGray5c5c5c = 2131230999;
    public static final int BrivaTo_TextAppearance_Small_FaintGraye4e4e4 = 2131231000;
    public static final int BrivaTo_TextAppearance_Small_GaintGreen = 2131231001;
    public static final int BrivaTo_TextAppearance_Small_GrayWhite = 2131231002;
    public static final int BrivaTo_TextAppearance_Small_GrayWhite2Green = 2131231003;
    public static final int BrivaTo_TextAppearance_Small_Green = 2131231004;
    public static final int BrivaTo_TextAppearance_Small_LightGray = 2131231005;
    public static final int BrivaTo_TextAppearance_Small_LightGreen = 2131231006;
    public static final int BrivaTo_TextAppearance_Small_MiddleGray = 2131231007;
    public static final int BrivaTo_TextAppearance_Small_MineDownTextGreen = 2131231008;
    public static final int BrivaTo_TextAppearance_Small_PhoneShareRes = 2131231009;
    public static final int BrivaTo_TextAppearance_Small_SmallGrey = 2131231010;
    public static final int BrivaTo_TextAppearance_Small_TitleBlack = 2131231011;
    public static final int BrivaTo_TextAppearance_Small_White = 2131231012;
    public static final int BrivaTo_TextAppearance_Small_White2Faintgreen = 2131231013;
    /**
     * Smaller runs 2131231014 to 2131231034, 21 lines, and Smallest follows at 1035 to 1049, 15
     * lines. SuperLarge then takes 1050 and 1051, and Tiny takes 1052 to 1063, 12 lines, which
     * closes the family.
     */
    public static final int BrivaTo_TextAppearance_Smaller = 2131231014;
    public static final int BrivaTo_TextAppearance_Smaller_BackRecover = 2131231015;
    public static final int BrivaTo_TextAppearance_Smaller_Black = 2131231016;
    public static final int BrivaTo_TextAppearance_Smaller_DeepGray = 2131231017;
    public static final int BrivaTo_TextAppearance_Smaller_DeepGreen = 2131231018;
    public static final int BrivaTo_TextAppearance_Smaller_FaintGray = 2131231019;
    public static final int BrivaTo_TextAppearance_Smaller_GaintGreen = 2131231020;
    public static final int BrivaTo_TextAppearance_Smaller_Gray = 2131231021;
    public static final int BrivaTo_TextAppearance_Smaller_GrayWhite = 2131231022;
    public static final int BrivaTo_TextAppearance_Smaller_Green = 2131231023;
    public static final int BrivaTo_TextAppearance_Smaller_Grey = 2131231024;
    public static final int BrivaTo_TextAppearance_Smaller_ImageDetailSource = 2131231025;
    public static final int BrivaTo_TextAppearance_Smaller_LightGray = 2131231026;
    public static final int BrivaTo_TextAppearance_Smaller_LightGreen = 2131231027;
    public static final int BrivaTo_TextAppearance_Smaller_LightGrey = 2131231028;
    public static final int BrivaTo_TextAppearance_Smaller_MiddleGray = 2131231029;
    public static final int BrivaTo_TextAppearance_Smaller_Orange = 2131231030;
    public static final int BrivaTo_TextAppearance_Smaller_Red = 2131231031;
    public static final int BrivaTo_TextAppearance_Smaller_SmallGrey = 2131231032;
    public static final int BrivaTo_TextAppearance_Smaller_White = 2131231033;
    public static final int BrivaTo_TextAppearance_Smaller_White2Gray = 2131231034;
    public static final int BrivaTo_TextAppearance_Smallest = 2131231035;
    public static final int BrivaTo_TextAppearance_Smallest_Black = 2131231036;
    public static final int BrivaTo_TextAppearance_Smallest_DeepGray = 2131231037;
    public static final int BrivaTo_TextAppearance_Smallest_DeepGreen = 2131231038;
    public static final int BrivaTo_TextAppearance_Smallest_FaintGray = 2131231039;
    public static final int BrivaTo_TextAppearance_Smallest_GaintGreen = 2131231040;
    public static final int BrivaTo_TextAppearance_Smallest_GrayWhite = 2131231041;
    public static final int BrivaTo_TextAppearance_Smallest_Green = 2131231042;
    public static final int BrivaTo_TextAppearance_Smallest_LightGray = 2131231043;
    public static final int BrivaTo_TextAppearance_Smallest_LightGreen = 2131231044;
    public static final int BrivaTo_TextAppearance_Smallest_LightLightGreen = 2131231045;
    public static final int BrivaTo_TextAppearance_Smallest_MiddleGray = 2131231046;
    public static final int BrivaTo_TextAppearance_Smallest_Share = 2131231047;
    public static final int BrivaTo_TextAppearance_Smallest_Time = 2131231048;
    public static final int BrivaTo_TextAppearance_Smallest_White = 2131231049;
    public static final int BrivaTo_TextAppearance_SuperLarge = 2131231050;
    public static final int BrivaTo_TextAppearance_SuperLarge_TitleGray = 2131231051;
    public static final int BrivaTo_TextAppearance_Tiny = 2131231052;
    public static final int BrivaTo_TextAppearance_Tiny_Black = 2131231053;
    public static final int BrivaTo_TextAppearance_Tiny_DeepGray = 2131231054;
    public static final int BrivaTo_TextAppearance_Tiny_DeepGreen = 2131231055;
    public static final int BrivaTo_TextAppearance_Tiny_FaintGray = 2131231056;
    public static final int BrivaTo_TextAppearance_Tiny_GaintGreen = 2131231057;
    public static final int BrivaTo_TextAppearance_Tiny_GrayWhite = 2131231058;
    public static final int BrivaTo_TextAppearance_Tiny_Green = 2131231059;
    public static final int BrivaTo_TextAppearance_Tiny_LightGray = 2131231060;
    public static final int BrivaTo_TextAppearance_Tiny_LightGreen = 2131231061;
    public static final int BrivaTo_TextAppearance_Tiny_MiddleGray = 2131231062;
    public static final int BrivaTo_TextAppearance_Tiny_White = 2131231063;
    /**
     * The nine Minfo lines hold 2131231064 to 2131231072. The sequence resumes at PopupAnimation,
     * 2131231073, after the Platform lines, whose values lie in the lower range.
     */
    public static final int Minfo_Button = 2131231064;
    public static final int Minfo_Continer = 2131231065;
    public static final int Minfo_Entry_Continer = 2131231066;
    public static final int Minfo_Entry_LeftImage = 2131231067;
    public static final int Minfo_Entry_Text = 2131231068;
    public static final int Minfo_Last_Text = 2131231069;
    public static final int Minfo_Small_Entry_Continer = 2131231070;
    public static final int Minfo_Small_Entry_Text = 2131231071;
    public static final int Minfo_Sort_Layout = 2131231072;
    /**
     * The Platform lines take their values from the lower range, not the run around them:
     * 2131230736 and 737, then 833 and 834 for the ThemeOverlay pair, 738 and 739 for V11, and 745
     * and 746 for V14.
     */
    public static final int Platform_AppCompat = 2131230736;
    public static final int Platform_AppCompat_Light = 2131230737;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131230833;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 2131230834;
    public static final int Platform_V11_AppCompat = 2131230738;
    public static final int Platform_V11_AppCompat_Light = 2131230739;
    public static final int Platform_V14_AppCompat = 2131230745;
    public static final int Platform_V14_AppCompat_Light = 2131230746;
    /**
     * 2131231073 is one past Minfo_Sort_Layout at 2131231072, eight lines up. This shows the upper
     * run skipping over the Platform block wherever it appears.
     */
    public static final int PopupAnimation = 2131231073;
    /**
     * The fourteen RtlOverlay lines hold 2131230752 to 2131230765 in line order, one apart. That
     * block lies directly below Base_TextAppearance_AppCompat at 2131230766, so the two blocks are
     * adjacent by value though far apart in the list.
     */
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131230752;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131230753;
    public static final int RtlOverlay_Widget_AppCompat_ActionButton_Overflow = 2131230754;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131230755;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131230756;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131230757;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131230758;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131230759;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131230760;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131230761;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131230762;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131230763;
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131230764;
    public static final int RtlOverlay_Widget_AppCompat_Toolbar_Button_Navigation = 2131230765;
    /**
     * SF_dialogCustom at 2131231074, SF_pressDialogCustom at 1075 and ShareText at 1076 carry the
     * upper run on from PopupAnimation at 1073, again stepping past the RtlOverlay block.
     */
    public static final int SF_dialogCustom = 2131231074;
    public static final int SF_pressDialogCustom = 2131231075;
    public static final int ShareText = 2131231076;
    /**
     * TextAppearance_AppCompat through Widget_TextView_SpinnerItem cover 42 lines with 2131231077
     * to 2131231118, since 1118 minus 1077 plus one is 42. After the StatusBar lines, the
     * Widget_AppCompat text styles go on at 1119 to 1121.
     */
    public static final int TextAppearance_AppCompat = 2131231077;
    public static final int TextAppearance_AppCompat_Body1 = 2131231078;
    public static final int TextAppearance_AppCompat_Body2 = 2131231079;
    public static final int TextAppearance_AppCompat_Button = 2131231080;
    public static final int TextAppearance_AppCompat_Caption = 2131231081;
    public static final int TextAppearance_AppCompat_Display1 = 2131231082;
    public static final int TextAppearance_AppCompat_Display2 = 2131231083;
    public static final int TextAppearance_AppCompat_Display3 = 2131231084;
    public static final int TextAppearance_AppCompat_Display4 = 2131231085;
    public static final int TextAppearance_AppCompat_Headline = 2131231086;
    public static final int TextAppearance_AppCompat_Inverse = 2131231087;
    public static final int TextAppearance_AppCompat_Large = 2131231088;
    public static final int TextAppearance_AppCompat_Large_Inverse = 2131231089;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131231090;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131231091;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131231092;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131231093;
    public static final int TextAppearance_AppCompat_Medium = 2131231094;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 2131231095;
    public static final int TextAppearance_AppCompat_Menu = 2131231096;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131231097;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131231098;
    public static final int TextAppearance_AppCompat_Small = 2131231099;
    public static final int TextAppearance_AppCompat_Small_Inverse = 2131231100;
    public static final int TextAppearance_AppCompat_Subhead = 2131231101;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131231102;
    public static final int TextAppearance_AppCompat_Title = 2131231103;
    public static final int TextAppearance_AppCompat_Title_Inverse = 2131231104;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131231105;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131231106;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131231107;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131231108;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131231109;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131231110;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131231111;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131231112;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131231113;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131231114;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131231115;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131231116;
    public static final int TextAppearance_AppCompat_Widget_Switch = 2131231117;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131231118;
    /**
     * The five StatusBar lines hold 2131230747 to 2131230751. These are lower-range values one
     * above Platform_V14_AppCompat_Light at 2131230746 and one below the first RtlOverlay value at
     * 2131230752.
     */
    public static final int TextAppearance_StatusBar_EventContent = 2131230747;
    public static final int TextAppearance_StatusBar_EventContent_Info = 2131230748;
    public static final int TextAppearance_StatusBar_EventContent_Line2 = 2131230749;
    public static final int TextAppearance_StatusBar_EventContent_Time = 2131230750;
    public static final int TextAppearance_StatusBar_EventContent_Title = 2131230751;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131231119;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131231120;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131231121;
    /**
     * ThemeOverlay_AppCompat lines come before the Theme_AppCompat lines but hold 2131231138 to
     * 2131231142, above every Theme_ value from 2131231122 to 2131231137. The same split as the
     * Base_ pair higher up.
     */
    public static final int ThemeOverlay_AppCompat = 2131231138;
    public static final int ThemeOverlay_AppCompat_ActionBar = 2131231139;
    public static final int ThemeOverlay_AppCompat_Dark = 2131231140;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131231141;
    public static final int ThemeOverlay_AppCompat_Light = 2131231142;
    /**
     * Theme_AppCompat values are not in line order inside the group. DialogWhenLarge holds
     * 2131231127, listed before Dialog_Alert at 1125 and Dialog_MinWidth at 1126, and the Light
     * variants repeat that pattern with 1133 before 1131 and 1132.
     */
    public static final int Theme_AppCompat = 2131231122;
    public static final int Theme_AppCompat_CompactMenu = 2131231123;
    public static final int Theme_AppCompat_Dialog = 2131231124;
    public static final int Theme_AppCompat_DialogWhenLarge = 2131231127;
    public static final int Theme_AppCompat_Dialog_Alert = 2131231125;
    public static final int Theme_AppCompat_Dialog_MinWidth = 2131231126;
    public static final int Theme_AppCompat_Light = 2131231128;
    public static final int Theme_AppCompat_Light_DarkActionBar = 2131231129;
    public static final int Theme_AppCompat_Light_Dialog = 2131231130;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131231133;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 2131231131;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131231132;
    public static final int Theme_AppCompat_Light_NoActionBar = 2131231134;
    public static final int Theme_AppCompat_NoActionBar = 2131231135;
    public static final int Theme_AppearLargerTheme = 2131231136;
    public static final int Theme_AppearTranslateTheme = 2131231137;
    /**
     * TranslucentActivity at 2131231143 follows ThemeOverlay_AppCompat_Light at 2131231142, not
     * the Theme_AppearTranslateTheme line just above it at 2131231137. The upper run goes on from
     * here through UpdateDialogBackgroundStyle at 1146.
     */
    public static final int TranslucentActivity = 2131231143;
    public static final int UITableView = 2131231144;
    public static final int UpStickTitleIcon = 2131231145;
    public static final int UpdateDialogBackgroundStyle = 2131231146;
    /**
     * Widget at 2131231147 opens a block of 65 Widget_AppCompat lines from 2131231148 to
     * 2131231212, where 1212 minus 1148 plus one is 65. Widget_MenuDrawer then takes 1213.
     */
    public static final int Widget = 2131231147;
    public static final int Widget_AppCompat_ActionBar = 2131231148;
    public static final int Widget_AppCompat_ActionBar_Solid = 2131231149;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2131231150;
    public static final int Widget_AppCompat_ActionBar_TabText = 2131231151;
    public static final int Widget_AppCompat_ActionBar_TabView = 2131231152;
    public static final int Widget_AppCompat_ActionButton = 2131231153;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131231154;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2131231155;
    public static final int Widget_AppCompat_ActionMode = 2131231156;
    public static final int Widget_AppCompat_ActivityChooserView = 2131231157;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131231158;
    public static final int Widget_AppCompat_Button = 2131231159;
    /**
     * ButtonBar and ButtonBar_AlertDialog hold 2131231164 and 1165 but are listed before the four
     * Button_ lines holding 1160 to 1163. A value must be looked up by name, never by counting
     * lines in this stretch.
     */
    public static final int Widget_AppCompat_ButtonBar = 2131231164;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131231165;
    public static final int Widget_AppCompat_Button_Borderless = 2131231160;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 2131231161;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131231162;
    public static final int Widget_AppCompat_Button_Small = 2131231163;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131231166;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131231167;
    public static final int Widget_AppCompat_CompoundButton_Switch = 2131231168;
    public static final int Widget_AppCompat_DrawerArrowToggle = 2131231169;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131231170;
    public static final int Widget_AppCompat_EditText = 2131231171;
    /**
     * The Light variants of Widget_AppCompat run 2131231172 to 1193 in line order, including the
     * Inverse lines such as Solid_Inverse at 1174 and TabBar_Inverse at 1176, each placed right
     * after the entry it extends.
     */
    public static final int Widget_AppCompat_Light_ActionBar = 2131231172;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131231173;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131231174;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131231175;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131231176;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131231177;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131231178;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131231179;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131231180;
    public static final int Widget_AppCompat_Light_ActionButton = 2131231181;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131231182;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131231183;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131231184;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131231185;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131231186;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131231187;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131231188;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131231189;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131231190;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131231191;
    public static final int Widget_AppCompat_Light_SearchView = 2131231192;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131231193;
    public static final int Widget_AppCompat_ListPopupWindow = 2131231194;
    public static final int Widget_AppCompat_ListView = 2131231195;
    public static final int Widget_AppCompat_ListView_DropDown = 2131231196;
    public static final int Widget_AppCompat_ListView_Menu = 2131231197;
    public static final int Widget_AppCompat_PopupMenu = 2131231198;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 2131231199;
    public static final int Widget_AppCompat_PopupWindow = 2131231200;
    public static final int Widget_AppCompat_ProgressBar = 2131231201;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131231202;
    public static final int Widget_AppCompat_RatingBar = 2131231203;
    public static final int Widget_AppCompat_SearchView = 2131231204;
    public static final int Widget_AppCompat_SearchView_ActionBar = 2131231205;
    public static final int Widget_AppCompat_Spinner = 2131231206;
    public static final int Widget_AppCompat_Spinner_DropDown = 2131231207;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131231208;
    public static final int Widget_AppCompat_Spinner_Underlined = 2131231209;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 2131231210;
    public static final int Widget_AppCompat_Toolbar = 2131231211;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131231212;
    public static final int Widget_MenuDrawer = 2131231213;
    /**
     * The lines whose names start with a lowercase letter come last and continue the run:
     * appRatingBar at 2131231214 through wrap at 2131231261, 48 lines and 48 values. The
     * underscores in these names sit beside letters in the same way as in the other names.
     */
    public static final int appRatingBar = 2131231214;
    public static final int app_toast_anim = 2131231215;
    public static final int bottom_popup = 2131231216;
    public static final int comment_star_text = 2131231217;
    /**
     * The config_ lines take 2131231218 to 2131231228 in line order, eleven values for eleven
     * lines, from config_item through config_sub_titile.
     */
    public static final int config_item = 2131231218;
    public static final int config_item_cutline = 2131231219;
    public static final int config_item_info = 2131231220;
    public static final int config_item_mark = 2131231221;
    public static final int config_item_name = 2131231222;
    public static final int config_item_signs = 2131231223;
    public static final int config_item_togglebutton = 2131231224;
    public static final int config_itemgroup = 2131231225;
    public static final int config_itemgroup_name = 2131231226;
    public static final int config_padding = 2131231227;
    public static final int config_sub_titile = 2131231228;
    public static final int content_page_large_count_text = 2131231229;
    public static final int content_page_large_text = 2131231230;
    public static final int content_page_small_text = 2131231231;
    public static final int detetail_header_normal = 2131231232;
    public static final int detetail_header_selected = 2131231233;
    public static final int dialog = 2131231234;
    public static final int filter_title_style = 2131231235;
    public static final int foodRatingBar = 2131231236;
    public static final int list_container = 2131231237;
    public static final int list_item_top = 2131231238;
    public static final int match = 2131231239;
    /**
     * The mine_ lines hold 2131231240 to 2131231247, eight consecutive values. mine_records_tab at
     * 1247 ends the block before plot_text_style at 1248.
     */
    public static final int mine_item = 2131231240;
    public static final int mine_item_icon = 2131231241;
    public static final int mine_item_info_tx = 2131231242;
    public static final int mine_item_small_tx = 2131231243;
    public static final int mine_item_tx = 2131231244;
    public static final int mine_other_item_horizontal_layout = 2131231245;
    public static final int mine_other_item_tx = 2131231246;
    public static final int mine_records_tab = 2131231247;
    public static final int plot_text_style = 2131231248;
    public static final int regist_regbtn_style = 2131231249;
    public static final int search_call_word = 2131231250;
    public static final int search_delete_history = 2131231251;
    public static final int titlebar_checkbox_theme = 2131231252;
    public static final int transparent_activity = 2131231253;
    public static final int transparent_activity_no_animation = 2131231254;
    public static final int up_stick_res_dot = 2131231255;
    public static final int use_help_item = 2131231256;
    public static final int wel_page3_item = 2131231257;
    public static final int wel_page3_item_chosen = 2131231258;
    public static final int wel_page3_item_text = 2131231259;
    public static final int welcome_table_item = 2131231260;
    /**
     * At 2131231261, 0x7F08021D, this is the highest value here. It is 541 above the lowest,
     * 2131230720, which is one less than the 542 fields in the class.
     */
    public static final int wrap = 2131231261;
}
