/*
 * Turns a layout resource id plus its inflated root view, or root views, into the matching
 * ViewDataBinding for the data binding framework. A static SparseIntArray maps each LayoutIds
 * value to an internal id from 1 to 142 with no gaps. getDataBinder looks up that id, reads the
 * root's tag, and hands off to one of three creation methods chosen by the id's group of 50. Each
 * creation method switches on the id, compares the tag with the expected 'layout/...' or
 * 'layout-land/...' string, and constructs one binding class. Unknown layout ids give null, while
 * a known id with a null or unexpected tag throws.
 */
package city.drill.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import city.drill.app.databinding.ActionButtonBinding;
import city.drill.app.databinding.ActionButtonsBinding;
import city.drill.app.databinding.AnswerPanelBinding;
import city.drill.app.databinding.AppBarBinding;
import city.drill.app.databinding.AppBarBinding2;
import city.drill.app.databinding.ApplicationSelectionBinding;
import city.drill.app.databinding.ApplicationSelectionBinding2;
import city.drill.app.databinding.BooksActivityBinding;
import city.drill.app.databinding.BooksHelpBinding;
import city.drill.app.databinding.BooksMainBinding;
import city.drill.app.databinding.BottomBarBinding2;
import city.drill.app.databinding.BottomMenuBinding;
import city.drill.app.databinding.ButtonItemBinding;
import city.drill.app.databinding.ButtonListBinding;
import city.drill.app.databinding.ButtonPairBinding;
import city.drill.app.databinding.CardItemBinding;
import city.drill.app.databinding.CardListBinding;
import city.drill.app.databinding.CardListBinding2;
import city.drill.app.databinding.CheckOptionBinding;
import city.drill.app.databinding.CheckableItemBinding;
import city.drill.app.databinding.ChoiceItemBinding2;
import city.drill.app.databinding.ClickableFrameBinding;
import city.drill.app.databinding.CommonLayoutBinding;
import city.drill.app.databinding.CommonLessonMenuBinding;
import city.drill.app.databinding.ConnectionSpeedTestBinding;
import city.drill.app.databinding.ConstraintLayoutBinding;
import city.drill.app.databinding.ContentFooterBinding;
import city.drill.app.databinding.CoordinatorBinding;
import city.drill.app.databinding.DetailBinding;
import city.drill.app.databinding.DetailItemBinding;
import city.drill.app.databinding.DurationControlBinding;
import city.drill.app.databinding.ErrorReportBinding;
import city.drill.app.databinding.ExampleShowMoreBinding;
import city.drill.app.databinding.FavouriteCommandsBinding;
import city.drill.app.databinding.FilterBinding;
import city.drill.app.databinding.FragmentCommonRegistrationSetupBinding;
import city.drill.app.databinding.FragmentContainerBinding;
import city.drill.app.databinding.FragmentTabsBinding;
import city.drill.app.databinding.FragmentWatchSettingsBindingImpl;
import city.drill.app.databinding.FragmentWelcomeBinding;
import city.drill.app.databinding.FragmentWriteBinding;
import city.drill.app.databinding.FrameBinding;
import city.drill.app.databinding.FrameTextBinding;
import city.drill.app.databinding.HelpOverlayBinding;
import city.drill.app.databinding.HintBarBinding;
import city.drill.app.databinding.HintTextBinding;
import city.drill.app.databinding.ImageButtonBinding;
import city.drill.app.databinding.ImageContainerBinding;
import city.drill.app.databinding.ImageFragmentBinding;
import city.drill.app.databinding.ImageTextBinding;
import city.drill.app.databinding.ImageTextBinding2;
import city.drill.app.databinding.ImageToolbarBinding;
import city.drill.app.databinding.ItemActionPickerBinding;
import city.drill.app.databinding.ItemLessonSettingsBindingImpl;
import city.drill.app.databinding.LearnedWordItemBinding;
import city.drill.app.databinding.LessonBaseBinding;
import city.drill.app.databinding.LessonBinding;
import city.drill.app.databinding.LessonButtonsBinding;
import city.drill.app.databinding.LessonDrawerBinding;
import city.drill.app.databinding.LessonLayoutBinding;
import city.drill.app.databinding.LessonMenuBinding;
import city.drill.app.databinding.LessonMenuBinding2;
import city.drill.app.databinding.LessonMenuBinding3;
import city.drill.app.databinding.LessonMenuBinding4;
import city.drill.app.databinding.LessonMenuBinding5;
import city.drill.app.databinding.LessonMenuBinding6;
import city.drill.app.databinding.LessonQuestionBinding;
import city.drill.app.databinding.LessonScreenBinding;
import city.drill.app.databinding.LessonSetupBinding2;
import city.drill.app.databinding.LessonSetupFragmentBinding;
import city.drill.app.databinding.LessonSettingsBinding;
import city.drill.app.databinding.LessonSettingsBinding2;
import city.drill.app.databinding.LessonSettingsBinding3;
import city.drill.app.databinding.LessonSettingsBinding4;
import city.drill.app.databinding.LessonSettingsBinding5;
import city.drill.app.databinding.LessonSettingsBinding6;
import city.drill.app.databinding.ListBinding;
import city.drill.app.databinding.ListScreenBinding2;
import city.drill.app.databinding.ListScreenBinding3;
import city.drill.app.databinding.ListeningControlsBinding;
import city.drill.app.databinding.LoginBinding;
import city.drill.app.databinding.MediaProgressBinding;
import city.drill.app.databinding.NativeLanguageBinding;
import city.drill.app.databinding.PlayButtonBinding;
import city.drill.app.databinding.PlayRecordingBinding;
import city.drill.app.databinding.PlayerControlsBinding;
import city.drill.app.databinding.PlayerControlsBinding2;
import city.drill.app.databinding.PlayerControlsBinding3;
import city.drill.app.databinding.PlayerControlsBinding4;
import city.drill.app.databinding.PopupWindowBinding;
import city.drill.app.databinding.PopupWindowBinding3;
import city.drill.app.databinding.PopupWindowBinding4;
import city.drill.app.databinding.PopupWindowBinding6;
import city.drill.app.databinding.PopupWindowBinding7;
import city.drill.app.databinding.ProfileEditFragmentBinding;
import city.drill.app.databinding.ProgressBinding;
import city.drill.app.databinding.ProgressInfoBinding;
import city.drill.app.databinding.ProgressTextBinding;
import city.drill.app.databinding.PromptTextBinding;
import city.drill.app.databinding.QuizControlsBinding;
import city.drill.app.databinding.RadioGroupBinding;
import city.drill.app.databinding.RadioItemBinding;
import city.drill.app.databinding.ReaderPanelBinding;
import city.drill.app.databinding.ReaderScreenBinding;
import city.drill.app.databinding.RecognitionResultBinding;
import city.drill.app.databinding.RecyclerViewBinding2;
import city.drill.app.databinding.RecyclerViewBinding3;
import city.drill.app.databinding.RetryViewBinding;
import city.drill.app.databinding.ScreenBinding;
import city.drill.app.databinding.SectionHeaderBinding;
import city.drill.app.databinding.SeekArcBinding;
import city.drill.app.databinding.SeekBarBinding;
import city.drill.app.databinding.SeekBarTextBinding;
import city.drill.app.databinding.SelectableItemBinding;
import city.drill.app.databinding.ShelfItemBinding;
import city.drill.app.databinding.ShellLessonBinding;
import city.drill.app.databinding.ShowMoreBinding;
import city.drill.app.databinding.SingleElementBinding;
import city.drill.app.databinding.SingleFrameBinding;
import city.drill.app.databinding.SpaceBinding;
import city.drill.app.databinding.SpaceBinding2;
import city.drill.app.databinding.SpacerBinding3;
import city.drill.app.databinding.SpacerBinding4;
import city.drill.app.databinding.SpacerBinding5;
import city.drill.app.databinding.SpeedGuideBinding;
import city.drill.app.databinding.SubtitlesSelectionBinding;
import city.drill.app.databinding.TextBinding;
import city.drill.app.databinding.TextSwitcherBinding;
import city.drill.app.databinding.TitleTextBinding;
import city.drill.app.databinding.TranslationBinding;
import city.drill.app.databinding.VideoBlockBinding;
import city.drill.app.databinding.VideoBlockBinding2;
import city.drill.app.databinding.VideoControlsBinding2;
import city.drill.app.databinding.VideoWatchBinding;
import city.drill.app.databinding.ViewAnimatorListBinding;
import city.drill.app.databinding.ViewCommonToolbarBinding;
import city.drill.app.databinding.ViewLessonSettingsExtra2Binding;
import city.drill.app.databinding.ViewLessonSetupSceneCommonBinding;
import city.drill.app.databinding.ViewRetryInternalBinding;
import city.drill.app.databinding.WatchButtonsBinding;
import city.drill.app.databinding.WatchControlsBinding;
import city.drill.app.databinding.WebActivityBinding;
import city.drill.app.databinding.WebViewBinding;
import city.drill.app.databinding.WordCardBinding;
import city.drill.app.databinding.WordExampleBinding;
import city.drill.app.databinding.WriteFragmentBinding2;
import city.drill.app.databinding2.AppDataBinderMapper;

import java.util.ArrayList;
import java.util.List;

  /**
   * Keeps no per-instance state: the lookup table and the id constants are static. The static
   * initializer fills the table once when the class is initialized, before any getDataBinder call
   * can read it, and after that the table is only read, so one instance can answer repeated calls.
   */
  public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Internal ids run from 1 to 142 without gaps, in the alphabetical order of the layout names.
     * Numbering starts at 1 because SparseIntArray.get returns 0 for an absent key, and
     * getDataBinder reads 0 as 'layout not handled here'. The (id - 1) / 50 grouping in
     * getDataBinder depends on this numbering, so a new layout needs a constant, a table entry and
     * a case in the creation method whose range holds its id.
     */
    private static final int LAYOUT_ACTIVITYCONTENTROOT = 1;
    private static final int LAYOUT_ACTIVITYLOGIN = 2;
    private static final int LAYOUT_ACTIVITYREGISTRATION = 3;
    private static final int LAYOUT_CRASHREPORTACTIVITY = 4;
    private static final int LAYOUT_FRAGMENTACTIONPICKER = 5;
    private static final int LAYOUT_FRAGMENTAPPLICATIONSELECTION = 6;
    private static final int LAYOUT_FRAGMENTBOOKSHELP = 7;
    private static final int LAYOUT_FRAGMENTCOMMANDS = 8;
    private static final int LAYOUT_FRAGMENTCOMMONHELP = 9;
    private static final int LAYOUT_FRAGMENTCOMMONIMAGE = 10;
    private static final int LAYOUT_FRAGMENTCOMMONITEMSELECTION = 11;
    private static final int LAYOUT_FRAGMENTCOMMONLEARNINGPROGRAMSELECTION = 12;
    private static final int LAYOUT_FRAGMENTCOMMONLEARNINGPROGRAMSETTINGS = 13;
    private static final int LAYOUT_FRAGMENTCOMMONMENULEARNINGUNITSELECTION = 14;
    private static final int LAYOUT_FRAGMENTCOMMONPROFILEEDIT = 15;
    private static final int LAYOUT_FRAGMENTCOMMONREGISTRATIONSETUP = 16;
    private static final int LAYOUT_FRAGMENTCONNECTIONCHECK = 17;
    private static final int LAYOUT_FRAGMENTCONNECTIONSPEEDTEST = 18;
    private static final int LAYOUT_FRAGMENTFAVOURITECOMMANDS = 19;
    private static final int LAYOUT_FRAGMENTGRAMMARVIDEO = 20;
    private static final int LAYOUT_FRAGMENTLEARNINGUNITSELECTION = 21;
    private static final int LAYOUT_FRAGMENTLESSONLEARNINGMODESETTINGS = 22;
    private static final int LAYOUT_FRAGMENTLESSONMAIN = 23;
    private static final int LAYOUT_FRAGMENTLESSONSETTINGS = 24;
    private static final int LAYOUT_FRAGMENTLESSONSETUP = 25;
    private static final int LAYOUT_FRAGMENTLOGIN = 26;
    private static final int LAYOUT_FRAGMENTLOGINTYPE = 27;
    private static final int LAYOUT_FRAGMENTMESSAGEDIALOG = 28;
    private static final int LAYOUT_FRAGMENTNATIVELANGUAGESETUP = 29;
    private static final int LAYOUT_FRAGMENTPHRASEWORDSSELECTION = 30;
    private static final int LAYOUT_FRAGMENTREADERMAIN = 31;
    private static final int LAYOUT_FRAGMENTREADERMENUBOOKSELECTION = 32;
    private static final int LAYOUT_FRAGMENTREADERSETTINGS = 33;
    private static final int LAYOUT_FRAGMENTREGISTRATIONLANGUAGESELECTION = 34;
    private static final int LAYOUT_FRAGMENTSHELLMAIN = 35;
    private static final int LAYOUT_FRAGMENTTASKSELECTION = 36;
    private static final int LAYOUT_FRAGMENTTRANSLATION = 37;
    private static final int LAYOUT_FRAGMENTWATCHHELP = 38;
    private static final int LAYOUT_FRAGMENTWATCHMAIN = 39;
    private static final int LAYOUT_FRAGMENTWATCHSETTINGS = 40;
    private static final int LAYOUT_FRAGMENTWATCHSETTINGSEXTRA = 41;
    private static final int LAYOUT_FRAGMENTWATCHSUBTITLESSIZE = 42;
    private static final int LAYOUT_FRAGMENTWELCOME = 43;
    /**
     * Ids 44 to 78 belong to the item_* layouts. Ids 44 to 50 are still served by
     * createBindingForIds1To50 and the rest by createBindingForIds51To100, so the number alone,
     * not the name, decides which method handles a layout.
     */
    private static final int LAYOUT_ITEMACTIONPICKER = 44;
    private static final int LAYOUT_ITEMAPPLICATIONSELECTION = 45;
    private static final int LAYOUT_ITEMAPPLICATIONSELECTIONCOMMON = 46;
    private static final int LAYOUT_ITEMBOOKSLEARNINGPROGRAMSETTINGSPLAY = 47;
    private static final int LAYOUT_ITEMCOMMONLEARNINGPROGRAMSETTINGSDELAY = 48;
    private static final int LAYOUT_ITEMCOMMONLEARNINGPROGRAMSETTINGSPLAY = 49;
    /**
     * Id 50 is the last in the first group: (50 - 1) / 50 = 0 sends it to
     * createBindingForIds1To50, where item_common_learning_program_settings_show_text is the final
     * case.
     */
    private static final int LAYOUT_ITEMCOMMONLEARNINGPROGRAMSETTINGSSHOWTEXT = 50;
    /**
     * Id 51 opens the second group: (51 - 1) / 50 = 1, so item_common_selection is the first case
     * of createBindingForIds51To100.
     */
    private static final int LAYOUT_ITEMCOMMONSELECTION = 51;
    private static final int LAYOUT_ITEMCOMMONTHEMESELECTION = 52;
    private static final int LAYOUT_ITEMLEARNEDWORDSELECTION = 53;
    private static final int LAYOUT_ITEMLEARNINGPROGRAMSELECTION = 54;
    private static final int LAYOUT_ITEMLEARNINGUNITMENUSELECTION = 55;
    private static final int LAYOUT_ITEMLEARNINGUNITSELECTION = 56;
    private static final int LAYOUT_ITEMLESSONCOMMAND = 57;
    private static final int LAYOUT_ITEMLESSONSETTINGS = 58;
    private static final int LAYOUT_ITEMLESSONSETTINGSCOMMON = 59;
    private static final int LAYOUT_ITEMLESSONSETTINGSWRAP = 60;
    private static final int LAYOUT_ITEMSCHEDULEDAYSELECTION = 61;
    private static final int LAYOUT_ITEMSCHEDULETASKINFOSHORT = 62;
    private static final int LAYOUT_ITEMSPINNERSIMPLEDROPDOWNITEM = 63;
    private static final int LAYOUT_ITEMSPINNERSIMPLEITEM = 64;
    private static final int LAYOUT_ITEMTASKSELECTION = 65;
    private static final int LAYOUT_ITEMWATCHLEARNINGPROGRAMSETTINGSPLAY = 66;
    private static final int LAYOUT_ITEMWATCHLEARNINGPROGRAMSTEPNEXT = 67;
    private static final int LAYOUT_ITEMWATCHLEARNINGPROGRAMSTEPPLAYCONTENT = 68;
    private static final int LAYOUT_ITEMWATCHLEARNINGPROGRAMSTEPPLAYPAUSE = 69;
    private static final int LAYOUT_ITEMWATCHLEARNINGPROGRAMSTEPPREVIOUS = 70;
    private static final int LAYOUT_ITEMWATCHSUBTITLESLINE = 71;
    private static final int LAYOUT_ITEMWELCOMESIMPLESELECTION = 72;
    private static final int LAYOUT_ITEMWORDEXAMPLE = 73;
    private static final int LAYOUT_ITEMWORDEXAMPLESHOWMORE = 74;
    private static final int LAYOUT_ITEMWORDINFO = 75;
    private static final int LAYOUT_ITEMWORDTRANSLATION = 76;
    private static final int LAYOUT_ITEMWORDTRANSLATIONMEANING = 77;
    private static final int LAYOUT_ITEMWORDTRANSLATIONSHOWMORE = 78;
    /**
     * Ids 79 to 81 are the report_problem_* layouts. All three are served by
     * createBindingForIds51To100 and are built from a single root.
     */
    private static final int LAYOUT_REPORTPROBLEMRECORDINGITEMVIEW = 79;
    private static final int LAYOUT_REPORTPROBLEMSTATEVIEW = 80;
    private static final int LAYOUT_REPORTPROBLEMVIEW = 81;
    /**
     * Ids 82 to 140 are the view_* layouts. Most of the layouts whose bindings are built from a
     * View[] sit in this range, and every such layout also has a case in the View[] overload of
     * getDataBinder.
     */
    private static final int LAYOUT_VIEWBOOKINFO = 82;
    private static final int LAYOUT_VIEWBOOKSBOTTOMBAR = 83;
    private static final int LAYOUT_VIEWBOOKSLISTENINGTRANSLATION = 84;
    private static final int LAYOUT_VIEWBOOKSMENU = 85;
    private static final int LAYOUT_VIEWCOMMONIMAGETOOLBAR = 86;
    private static final int LAYOUT_VIEWCOMMONITEMSELECTIONCONTENT = 87;
    private static final int LAYOUT_VIEWCOMMONLESSONMENU = 88;
    private static final int LAYOUT_VIEWCOMMONLESSONTOOLBAR = 89;
    private static final int LAYOUT_VIEWCOMMONLISTENING2 = 90;
    private static final int LAYOUT_VIEWCOMMONOVERLAYLOADING = 91;
    private static final int LAYOUT_VIEWCOMMONSTATUSNAVIGATIONBARSBOUNDS = 92;
    private static final int LAYOUT_VIEWCOMMONSTATUSBARBACKGROUND = 93;
    private static final int LAYOUT_VIEWCOMMONSUBTITLES = 94;
    private static final int LAYOUT_VIEWCOMMONTOOLBAR = 95;
    private static final int LAYOUT_VIEWCUSTOMSNACKBAR = 96;
    private static final int LAYOUT_VIEWGRAMMARMENU = 97;
    private static final int LAYOUT_VIEWGRAMMARVIDEO = 98;
    private static final int LAYOUT_VIEWLESSONBOTTOMMENU = 99;
    /**
     * Id 100 still gives (100 - 1) / 50 = 1, so view_lesson_bottombar is the last case in
     * createBindingForIds51To100, while view_lesson_bottombar_button at 101 falls into the next
     * method.
     */
    private static final int LAYOUT_VIEWLESSONBOTTOMBAR = 100;
    /**
     * Id 101 gives (101 - 1) / 50 = 2, the first id handled by createBindingForIds101To142.
     */
    private static final int LAYOUT_VIEWLESSONBOTTOMBARBUTTON = 101;
    private static final int LAYOUT_VIEWLESSONBUTTONCOMMAND = 102;
    private static final int LAYOUT_VIEWLESSONHINTOVERLAY = 103;
    private static final int LAYOUT_VIEWLESSONHINTOVERLAYCOMMON = 104;
    private static final int LAYOUT_VIEWLESSONHINTOVERLAYCOMMONCONTROLS = 105;
    private static final int LAYOUT_VIEWLESSONHINTOVERLAYLAND = 106;
    private static final int LAYOUT_VIEWLESSONINFO = 107;
    private static final int LAYOUT_VIEWLESSONLISTENINGRECOGNIZING = 108;
    private static final int LAYOUT_VIEWLESSONMAINCONTENT = 109;
    private static final int LAYOUT_VIEWLESSONMENUSUBITEM = 110;
    private static final int LAYOUT_VIEWLESSONMENUTOPITEM = 111;
    private static final int LAYOUT_VIEWLESSONSETTINGSEXTRA = 112;
    private static final int LAYOUT_VIEWLESSONSETTINGSEXTRA2 = 113;
    private static final int LAYOUT_VIEWLESSONSETUPHINTOVERLAY = 114;
    private static final int LAYOUT_VIEWLESSONSETUPHINTOVERLAYCONTROLS = 115;
    private static final int LAYOUT_VIEWLESSONSETUPHINTOVERLAYEXPRESS = 116;
    private static final int LAYOUT_VIEWLESSONSETUPSCENECOMMON = 117;
    private static final int LAYOUT_VIEWLESSONSETUPSCENEEXPRESS = 118;
    private static final int LAYOUT_VIEWLESSONSETUPSCENESETLESSONDURATION = 119;
    private static final int LAYOUT_VIEWLESSONSETUPSCENESETLESSONDURATIONCOMMON = 120;
    private static final int LAYOUT_VIEWLESSONTOOLBAR = 121;
    private static final int LAYOUT_VIEWLESSONTUTORIALHINTOVERLAY = 122;
    private static final int LAYOUT_VIEWLESSONTUTORIALHINTOVERLAYCOMMON = 123;
    private static final int LAYOUT_VIEWLESSONTUTORIALHINTOVERLAYLAND = 124;
    private static final int LAYOUT_VIEWLOADING = 125;
    private static final int LAYOUT_VIEWPOPUPWINDOWBUTTONS = 126;
    private static final int LAYOUT_VIEWPOPUPWINDOWTITLE = 127;
    private static final int LAYOUT_VIEWPOPUPWINDOWTITLE2 = 128;
    private static final int LAYOUT_VIEWRETRY = 129;
    private static final int LAYOUT_VIEWRETRYINTERNAL = 130;
    private static final int LAYOUT_VIEWSHELLMENU = 131;
    private static final int LAYOUT_VIEWWATCHLESSON = 132;
    private static final int LAYOUT_VIEWWATCHMENU = 133;
    private static final int LAYOUT_VIEWWATCHVIDEO = 134;
    private static final int LAYOUT_VIEWWORDSMENU = 135;
    private static final int LAYOUT_VIEWWRITEBOTTOMBAR = 136;
    private static final int LAYOUT_VIEWWRITEINFO = 137;
    private static final int LAYOUT_VIEWWRITELISTENINGRECOGNIZING = 138;
    private static final int LAYOUT_VIEWWRITEMAINCONTENT = 139;
    private static final int LAYOUT_VIEWWRITEMENU = 140;
    private static final int LAYOUT_WEBACTIVITY = 141;
    /**
     * 142 is the highest internal id and matches the table's initial capacity. A new id from 143
     * up to 150 would still compute switchId 2 and reach the third creation method. Id 151 would
     * compute 3, for which getDataBinder has no case.
     */
    private static final int LAYOUT_WEBVIEW = 142;
    /**
     * Keys are layout resource ids from LayoutIds, and values are the internal ids above. The
     * initial capacity of 142 holds every entry, so the array does not grow while the static block
     * fills it. SparseIntArray keeps its keys sorted and finds them by binary search, and an
     * absent key reads as 0.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(142);
    static {
      // Runs once at class initialization. Each put pairs a LayoutIds field with its internal
      // constant. put replaces any earlier value for the same key, so if two fields ever held the
      // same resource id, only the later pairing would be found.
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.activity_content_root, LAYOUT_ACTIVITYCONTENTROOT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.activity_login, LAYOUT_ACTIVITYLOGIN);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.activity_registration, LAYOUT_ACTIVITYREGISTRATION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.crash_report_activity, LAYOUT_CRASHREPORTACTIVITY);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_action_picker, LAYOUT_FRAGMENTACTIONPICKER);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_application_selection, LAYOUT_FRAGMENTAPPLICATIONSELECTION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_books_help, LAYOUT_FRAGMENTBOOKSHELP);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_commands, LAYOUT_FRAGMENTCOMMANDS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_common_help, LAYOUT_FRAGMENTCOMMONHELP);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_common_image, LAYOUT_FRAGMENTCOMMONIMAGE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_common_item_selection, LAYOUT_FRAGMENTCOMMONITEMSELECTION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_common_learning_program_selection, LAYOUT_FRAGMENTCOMMONLEARNINGPROGRAMSELECTION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_common_learning_program_settings, LAYOUT_FRAGMENTCOMMONLEARNINGPROGRAMSETTINGS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_common_menu_learning_unit_selection, LAYOUT_FRAGMENTCOMMONMENULEARNINGUNITSELECTION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_common_profile_edit, LAYOUT_FRAGMENTCOMMONPROFILEEDIT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_common_registration_setup, LAYOUT_FRAGMENTCOMMONREGISTRATIONSETUP);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_connection_check, LAYOUT_FRAGMENTCONNECTIONCHECK);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_connection_speed_test, LAYOUT_FRAGMENTCONNECTIONSPEEDTEST);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_favourite_commands, LAYOUT_FRAGMENTFAVOURITECOMMANDS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_grammar_video, LAYOUT_FRAGMENTGRAMMARVIDEO);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_learning_unit_selection, LAYOUT_FRAGMENTLEARNINGUNITSELECTION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_lesson_learning_mode_settings, LAYOUT_FRAGMENTLESSONLEARNINGMODESETTINGS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_lesson_main, LAYOUT_FRAGMENTLESSONMAIN);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_lesson_settings, LAYOUT_FRAGMENTLESSONSETTINGS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_lesson_setup, LAYOUT_FRAGMENTLESSONSETUP);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_login, LAYOUT_FRAGMENTLOGIN);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_login_type, LAYOUT_FRAGMENTLOGINTYPE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_message_dialog, LAYOUT_FRAGMENTMESSAGEDIALOG);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_native_language_setup, LAYOUT_FRAGMENTNATIVELANGUAGESETUP);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_phrase_words_selection, LAYOUT_FRAGMENTPHRASEWORDSSELECTION);
      // fragment_reader_main has a single resource id even though two tags can appear for it. The
      // choice between its portrait and landscape bindings is made in createBindingForIds1To50
      // from the view's tag, not in this table.
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_reader_main, LAYOUT_FRAGMENTREADERMAIN);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_reader_menu_book_selection, LAYOUT_FRAGMENTREADERMENUBOOKSELECTION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_reader_settings, LAYOUT_FRAGMENTREADERSETTINGS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_registration_language_selection, LAYOUT_FRAGMENTREGISTRATIONLANGUAGESELECTION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_shell_main, LAYOUT_FRAGMENTSHELLMAIN);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_task_selection, LAYOUT_FRAGMENTTASKSELECTION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_translation, LAYOUT_FRAGMENTTRANSLATION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_watch_help, LAYOUT_FRAGMENTWATCHHELP);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_watch_main, LAYOUT_FRAGMENTWATCHMAIN);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_watch_settings, LAYOUT_FRAGMENTWATCHSETTINGS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_watch_settings_extra, LAYOUT_FRAGMENTWATCHSETTINGSEXTRA);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_watch_subtitles_size, LAYOUT_FRAGMENTWATCHSUBTITLESSIZE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.fragment_welcome, LAYOUT_FRAGMENTWELCOME);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_action_picker, LAYOUT_ITEMACTIONPICKER);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_application_selection, LAYOUT_ITEMAPPLICATIONSELECTION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_application_selection_common, LAYOUT_ITEMAPPLICATIONSELECTIONCOMMON);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_books_learning_program_settings_play, LAYOUT_ITEMBOOKSLEARNINGPROGRAMSETTINGSPLAY);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_common_learning_program_settings_delay, LAYOUT_ITEMCOMMONLEARNINGPROGRAMSETTINGSDELAY);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_common_learning_program_settings_play, LAYOUT_ITEMCOMMONLEARNINGPROGRAMSETTINGSPLAY);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_common_learning_program_settings_show_text, LAYOUT_ITEMCOMMONLEARNINGPROGRAMSETTINGSSHOWTEXT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_common_selection, LAYOUT_ITEMCOMMONSELECTION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_common_theme_selection, LAYOUT_ITEMCOMMONTHEMESELECTION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_learned_word_selection, LAYOUT_ITEMLEARNEDWORDSELECTION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_learning_program_selection, LAYOUT_ITEMLEARNINGPROGRAMSELECTION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_learning_unit_menu_selection, LAYOUT_ITEMLEARNINGUNITMENUSELECTION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_learning_unit_selection, LAYOUT_ITEMLEARNINGUNITSELECTION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_lesson_command, LAYOUT_ITEMLESSONCOMMAND);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_lesson_settings, LAYOUT_ITEMLESSONSETTINGS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_lesson_settings_common, LAYOUT_ITEMLESSONSETTINGSCOMMON);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_lesson_settings_wrap, LAYOUT_ITEMLESSONSETTINGSWRAP);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_schedule_day_selection, LAYOUT_ITEMSCHEDULEDAYSELECTION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_schedule_task_info_short, LAYOUT_ITEMSCHEDULETASKINFOSHORT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_spinner_simple_dropdown_item, LAYOUT_ITEMSPINNERSIMPLEDROPDOWNITEM);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_spinner_simple_item, LAYOUT_ITEMSPINNERSIMPLEITEM);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_task_selection, LAYOUT_ITEMTASKSELECTION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_watch_learning_program_settings_play, LAYOUT_ITEMWATCHLEARNINGPROGRAMSETTINGSPLAY);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_watch_learning_program_step_next, LAYOUT_ITEMWATCHLEARNINGPROGRAMSTEPNEXT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_watch_learning_program_step_play_content, LAYOUT_ITEMWATCHLEARNINGPROGRAMSTEPPLAYCONTENT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_watch_learning_program_step_play_pause, LAYOUT_ITEMWATCHLEARNINGPROGRAMSTEPPLAYPAUSE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_watch_learning_program_step_previous, LAYOUT_ITEMWATCHLEARNINGPROGRAMSTEPPREVIOUS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_watch_subtitles_line, LAYOUT_ITEMWATCHSUBTITLESLINE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_welcome_simple_selection, LAYOUT_ITEMWELCOMESIMPLESELECTION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_word_example, LAYOUT_ITEMWORDEXAMPLE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_word_example_show_more, LAYOUT_ITEMWORDEXAMPLESHOWMORE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_word_info, LAYOUT_ITEMWORDINFO);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_word_translation, LAYOUT_ITEMWORDTRANSLATION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_word_translation_meaning, LAYOUT_ITEMWORDTRANSLATIONMEANING);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.item_word_translation_show_more, LAYOUT_ITEMWORDTRANSLATIONSHOWMORE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.report_problem_recording_item_view, LAYOUT_REPORTPROBLEMRECORDINGITEMVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.report_problem_state_view, LAYOUT_REPORTPROBLEMSTATEVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.report_problem_view, LAYOUT_REPORTPROBLEMVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_book_info, LAYOUT_VIEWBOOKINFO);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_books_bottombar, LAYOUT_VIEWBOOKSBOTTOMBAR);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_books_listening_translation, LAYOUT_VIEWBOOKSLISTENINGTRANSLATION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_books_menu, LAYOUT_VIEWBOOKSMENU);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_common_image_toolbar, LAYOUT_VIEWCOMMONIMAGETOOLBAR);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_common_item_selection_content, LAYOUT_VIEWCOMMONITEMSELECTIONCONTENT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_common_lesson_menu, LAYOUT_VIEWCOMMONLESSONMENU);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_common_lesson_toolbar, LAYOUT_VIEWCOMMONLESSONTOOLBAR);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_common_listening2, LAYOUT_VIEWCOMMONLISTENING2);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_common_overlay_loading, LAYOUT_VIEWCOMMONOVERLAYLOADING);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_common_status_navigation_bars_bounds, LAYOUT_VIEWCOMMONSTATUSNAVIGATIONBARSBOUNDS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_common_statusbar_background, LAYOUT_VIEWCOMMONSTATUSBARBACKGROUND);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_common_subtitles, LAYOUT_VIEWCOMMONSUBTITLES);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_common_toolbar, LAYOUT_VIEWCOMMONTOOLBAR);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_custom_snackbar, LAYOUT_VIEWCUSTOMSNACKBAR);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_grammar_menu, LAYOUT_VIEWGRAMMARMENU);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_grammar_video, LAYOUT_VIEWGRAMMARVIDEO);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_bottom_menu, LAYOUT_VIEWLESSONBOTTOMMENU);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_bottombar, LAYOUT_VIEWLESSONBOTTOMBAR);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_bottombar_button, LAYOUT_VIEWLESSONBOTTOMBARBUTTON);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_button_command, LAYOUT_VIEWLESSONBUTTONCOMMAND);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_hint_overlay, LAYOUT_VIEWLESSONHINTOVERLAY);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_hint_overlay_common, LAYOUT_VIEWLESSONHINTOVERLAYCOMMON);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_hint_overlay_common_controls, LAYOUT_VIEWLESSONHINTOVERLAYCOMMONCONTROLS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_hint_overlay_land, LAYOUT_VIEWLESSONHINTOVERLAYLAND);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_info, LAYOUT_VIEWLESSONINFO);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_listening_recognizing, LAYOUT_VIEWLESSONLISTENINGRECOGNIZING);
      // view_lesson_main_content also has both a 'layout' and a 'layout-land' tag. One table entry
      // serves both, and the tag decides the binding.
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_main_content, LAYOUT_VIEWLESSONMAINCONTENT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_menu_sub_item, LAYOUT_VIEWLESSONMENUSUBITEM);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_menu_top_item, LAYOUT_VIEWLESSONMENUTOPITEM);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_settings_extra, LAYOUT_VIEWLESSONSETTINGSEXTRA);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_settings_extra2, LAYOUT_VIEWLESSONSETTINGSEXTRA2);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_setup_hint_overlay, LAYOUT_VIEWLESSONSETUPHINTOVERLAY);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_setup_hint_overlay_controls, LAYOUT_VIEWLESSONSETUPHINTOVERLAYCONTROLS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_setup_hint_overlay_express, LAYOUT_VIEWLESSONSETUPHINTOVERLAYEXPRESS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_setup_scene_common, LAYOUT_VIEWLESSONSETUPSCENECOMMON);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_setup_scene_express, LAYOUT_VIEWLESSONSETUPSCENEEXPRESS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_setup_scene_set_lesson_duration, LAYOUT_VIEWLESSONSETUPSCENESETLESSONDURATION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_setup_scene_set_lesson_duration_common, LAYOUT_VIEWLESSONSETUPSCENESETLESSONDURATIONCOMMON);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_toolbar, LAYOUT_VIEWLESSONTOOLBAR);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_tutorial_hint_overlay, LAYOUT_VIEWLESSONTUTORIALHINTOVERLAY);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_tutorial_hint_overlay_common, LAYOUT_VIEWLESSONTUTORIALHINTOVERLAYCOMMON);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_lesson_tutorial_hint_overlay_land, LAYOUT_VIEWLESSONTUTORIALHINTOVERLAYLAND);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_loading, LAYOUT_VIEWLOADING);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_popup_window_buttons, LAYOUT_VIEWPOPUPWINDOWBUTTONS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_popup_window_title, LAYOUT_VIEWPOPUPWINDOWTITLE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_popup_window_title2, LAYOUT_VIEWPOPUPWINDOWTITLE2);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_retry, LAYOUT_VIEWRETRY);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_retry_internal, LAYOUT_VIEWRETRYINTERNAL);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_shell_menu, LAYOUT_VIEWSHELLMENU);
      // view_watch_lesson likewise has one entry here and is split by tag in
      // createBindingForIds101To142.
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_watch_lesson, LAYOUT_VIEWWATCHLESSON);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_watch_menu, LAYOUT_VIEWWATCHMENU);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_watch_video, LAYOUT_VIEWWATCHVIDEO);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_words_menu, LAYOUT_VIEWWORDSMENU);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_write_bottombar, LAYOUT_VIEWWRITEBOTTOMBAR);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_write_info, LAYOUT_VIEWWRITEINFO);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_write_listening_recognizing, LAYOUT_VIEWWRITELISTENINGRECOGNIZING);
      // view_write_main_content is the fourth layout whose binding is chosen by orientation tag
      // after the lookup.
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_write_main_content, LAYOUT_VIEWWRITEMAINCONTENT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.view_write_menu, LAYOUT_VIEWWRITEMENU);
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.web_activity, LAYOUT_WEBACTIVITY);
      // Last entry, id 142. When the block finishes, the table holds 142 keys, one for each
      // constant declared above.
      INTERNAL_LAYOUT_ID_LOOKUP.put(city.drill.app.LayoutIds.web_view, LAYOUT_WEBVIEW);
    }
    /**
     * Builds the binding for internal ids 1 to 50; getDataBinder calls it only for those ids and
     * only with a non-null tag. Each case tests constant.equals(tag), so a tag of another type,
     * such as an Integer, just fails to match and reaches the throw rather than failing on a cast.
     * A matched case returns a new binding built from the component and the root view.
     */
    private final ViewDataBinding createBindingForIds1To50(DataBindingComponent component, View view,
        int internalId, Object tag) {
      // The switch has no default branch, so an id without a case drops to the final return null.
      switch(internalId) {
        // Example: a view inflated from activity_content_root carries the tag
        // 'layout/activity_content_root_0' and produces a FragmentContainerBinding. Each case
        // fixes the binding class for its layout, and the class name need not echo the layout
        // name.
        case  LAYOUT_ACTIVITYCONTENTROOT: {
          // The expected tag is the resource folder, a slash, the layout name and '_0'. Only an
          // exact string match passes, so a tag differing in case or spacing is rejected.
          if ("layout/activity_content_root_0".equals(tag)) {
            return new FragmentContainerBinding(component, view);
          }
          // Throwing here, instead of returning null as for an unknown id, surfaces a view whose
          // tag does not belong to the layout id it was bound with. The message repeats the
          // received tag for diagnosis.
          throw new IllegalArgumentException("The tag for activity_content_root is invalid. Received: " + tag);
        }
        // activity_login builds FrameBinding. The three activity_* layouts (ids 1 to 3) all pass
        // the single root, and none of them appears in the View[] overload.
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new FrameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTRATION: {
          if ("layout/activity_registration_0".equals(tag)) {
            return new SingleFrameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_registration is invalid. Received: " + tag);
        }
        // crash_report_activity yields AppBarBinding. AppBarBinding2 is a separate class that
        // serves view_common_image_toolbar in the second group and is built from a View[].
        case  LAYOUT_CRASHREPORTACTIVITY: {
          if ("layout/crash_report_activity_0".equals(tag)) {
            return new AppBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for crash_report_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACTIONPICKER: {
          if ("layout/fragment_action_picker_0".equals(tag)) {
            return new PopupWindowBinding6(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_action_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPLICATIONSELECTION: {
          if ("layout/fragment_application_selection_0".equals(tag)) {
            return new PopupWindowBinding7(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_application_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOOKSHELP: {
          if ("layout/fragment_books_help_0".equals(tag)) {
            return new BooksHelpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_books_help is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMANDS: {
          if ("layout/fragment_commands_0".equals(tag)) {
            return new ListScreenBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_commands is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMONHELP: {
          if ("layout/fragment_common_help_0".equals(tag)) {
            return new DetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_help is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMONIMAGE: {
          if ("layout/fragment_common_image_0".equals(tag)) {
            return new ImageFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_image is invalid. Received: " + tag);
        }
        // fragment_common_item_selection builds CommonLayoutBinding from the single root. The
        // related layout view_common_item_selection_content (id 87) instead builds
        // ButtonListBinding from a View[].
        case  LAYOUT_FRAGMENTCOMMONITEMSELECTION: {
          if ("layout/fragment_common_item_selection_0".equals(tag)) {
            return new CommonLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_item_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMONLEARNINGPROGRAMSELECTION: {
          if ("layout/fragment_common_learning_program_selection_0".equals(tag)) {
            return new ReaderScreenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_learning_program_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMONLEARNINGPROGRAMSETTINGS: {
          if ("layout/fragment_common_learning_program_settings_0".equals(tag)) {
            return new ScreenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_learning_program_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMONMENULEARNINGUNITSELECTION: {
          if ("layout/fragment_common_menu_learning_unit_selection_0".equals(tag)) {
            return new RecyclerViewBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_menu_learning_unit_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMONPROFILEEDIT: {
          if ("layout/fragment_common_profile_edit_0".equals(tag)) {
            return new ProfileEditFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_profile_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMONREGISTRATIONSETUP: {
          if ("layout/fragment_common_registration_setup_0".equals(tag)) {
            // This case names its binding class by its full package path instead of an import.
            // Both spellings refer to the same class, so adding or removing an import does not
            // change which constructor runs.
            return new city.drill.app.databinding.LessonSelectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_registration_setup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONNECTIONCHECK: {
          if ("layout/fragment_connection_check_0".equals(tag)) {
            return new PopupWindowBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_connection_check is invalid. Received: " + tag);
        }
        // fragment_connection_speed_test builds PopupWindowBinding5, and six other layouts in this
        // method build other PopupWindowBinding classes. Each numbered name is its own class, so
        // swapping two of them would construct a binding for the wrong layout.
        case  LAYOUT_FRAGMENTCONNECTIONSPEEDTEST: {
          if ("layout/fragment_connection_speed_test_0".equals(tag)) {
            return new city.drill.app.databinding.PopupWindowBinding5(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_connection_speed_test is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFAVOURITECOMMANDS: {
          if ("layout/fragment_favourite_commands_0".equals(tag)) {
            return new city.drill.app.databinding.LessonBottombarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_favourite_commands is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGRAMMARVIDEO: {
          if ("layout/fragment_grammar_video_0".equals(tag)) {
            return new VideoBlockBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_grammar_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLEARNINGUNITSELECTION: {
          if ("layout/fragment_learning_unit_selection_0".equals(tag)) {
            return new ListScreenBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_learning_unit_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLESSONLEARNINGMODESETTINGS: {
          if ("layout/fragment_lesson_learning_mode_settings_0".equals(tag)) {
            return new ListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lesson_learning_mode_settings is invalid. Received: " + tag);
        }
        // fragment_lesson_main builds LessonDrawerBinding. The layout view_lesson_main_content (id
        // 109) is handled separately in the third group and has its own orientation variants.
        case  LAYOUT_FRAGMENTLESSONMAIN: {
          if ("layout/fragment_lesson_main_0".equals(tag)) {
            return new LessonDrawerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lesson_main is invalid. Received: " + tag);
        }
        // fragment_lesson_settings builds LessonSettingsBinding5. Six LessonSettingsBinding
        // classes appear across this mapper, the plain one and 2 to 6, and each is tied to exactly
        // one layout case.
        case  LAYOUT_FRAGMENTLESSONSETTINGS: {
          if ("layout/fragment_lesson_settings_0".equals(tag)) {
            return new LessonSettingsBinding5(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lesson_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLESSONSETUP: {
          if ("layout/fragment_lesson_setup_0".equals(tag)) {
            return new ClickableFrameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lesson_setup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new LoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINTYPE: {
          if ("layout/fragment_login_type_0".equals(tag)) {
            return new CoordinatorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_type is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGEDIALOG: {
          if ("layout/fragment_message_dialog_0".equals(tag)) {
            return new PopupWindowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNATIVELANGUAGESETUP: {
          if ("layout/fragment_native_language_setup_0".equals(tag)) {
            return new NativeLanguageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_native_language_setup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPHRASEWORDSSELECTION: {
          if ("layout/fragment_phrase_words_selection_0".equals(tag)) {
            return new PopupWindowBinding4(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_phrase_words_selection is invalid. Received: " + tag);
        }
        // fragment_reader_main is the only layout in this group that accepts two tags. The folder
        // part of the tag records which resource variant was inflated: 'layout-land' for
        // landscape, 'layout' for the default. The two strings differ, so at most one check can
        // succeed, and their order does not affect the result.
        case  LAYOUT_FRAGMENTREADERMAIN: {
          // Landscape variant: builds BooksMainBinding.
          if ("layout-land/fragment_reader_main_0".equals(tag)) {
            return new BooksMainBinding(component, view);
          }
          // Default variant: builds BooksActivityBinding, a different class, so code that casts
          // the result for this layout may receive either type.
          if ("layout/fragment_reader_main_0".equals(tag)) {
            return new BooksActivityBinding(component, view);
          }
          // Any other tag, including one from a different resource folder, ends here.
          throw new IllegalArgumentException("The tag for fragment_reader_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREADERMENUBOOKSELECTION: {
          if ("layout/fragment_reader_menu_book_selection_0".equals(tag)) {
            return new RecyclerViewBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reader_menu_book_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREADERSETTINGS: {
          if ("layout/fragment_reader_settings_0".equals(tag)) {
            return new LessonSettingsBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reader_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREGISTRATIONLANGUAGESELECTION: {
          if ("layout/fragment_registration_language_selection_0".equals(tag)) {
            return new ImageToolbarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_registration_language_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHELLMAIN: {
          if ("layout/fragment_shell_main_0".equals(tag)) {
            return new ShellLessonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_shell_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTASKSELECTION: {
          if ("layout/fragment_task_selection_0".equals(tag)) {
            return new SubtitlesSelectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_task_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRANSLATION: {
          if ("layout/fragment_translation_0".equals(tag)) {
            return new FragmentTabsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_translation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWATCHHELP: {
          if ("layout/fragment_watch_help_0".equals(tag)) {
            return new HelpOverlayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_watch_help is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWATCHMAIN: {
          if ("layout/fragment_watch_main_0".equals(tag)) {
            return new LessonScreenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_watch_main is invalid. Received: " + tag);
        }
        // fragment_watch_settings builds FragmentWatchSettingsBindingImpl, written with its full
        // package path although the class is also imported. The two spellings name one class.
        case  LAYOUT_FRAGMENTWATCHSETTINGS: {
          if ("layout/fragment_watch_settings_0".equals(tag)) {
            return new city.drill.app.databinding.FragmentWatchSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_watch_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWATCHSETTINGSEXTRA: {
          if ("layout/fragment_watch_settings_extra_0".equals(tag)) {
            return new ConstraintLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_watch_settings_extra is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWATCHSUBTITLESSIZE: {
          if ("layout/fragment_watch_subtitles_size_0".equals(tag)) {
            return new city.drill.app.databinding.PopupWindowBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_watch_subtitles_size is invalid. Received: " + tag);
        }
        // fragment_welcome yields MediaProgressBinding. As elsewhere in this mapper, only this
        // case ties the class to the layout, so renaming a binding class means editing its case
        // here and, for array-built bindings, the View[] overload as well.
        case  LAYOUT_FRAGMENTWELCOME: {
          if ("layout/fragment_welcome_0".equals(tag)) {
            return new MediaProgressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIONPICKER: {
          if ("layout/item_action_picker_0".equals(tag)) {
            return new city.drill.app.databinding.ChoiceItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_action_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAPPLICATIONSELECTION: {
          if ("layout/item_application_selection_0".equals(tag)) {
            return new ApplicationSelectionBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_application_selection is invalid. Received: " + tag);
        }
        // item_application_selection_common is the first layout in this method whose binding is
        // built from a View[]. It also appears in the View[] overload of getDataBinder, so the
        // same constructor shape serves a single root and a caller-supplied array.
        case  LAYOUT_ITEMAPPLICATIONSELECTIONCOMMON: {
          if ("layout/item_application_selection_common_0".equals(tag)) {
            // The single root is wrapped in a one-element array, so here the binding receives an
            // array of length 1, while the View[] overload can pass several roots.
            return new PromptTextBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for item_application_selection_common is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBOOKSLEARNINGPROGRAMSETTINGSPLAY: {
          if ("layout/item_books_learning_program_settings_play_0".equals(tag)) {
            return new LessonSettingsBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for item_books_learning_program_settings_play is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMONLEARNINGPROGRAMSETTINGSDELAY: {
          if ("layout/item_common_learning_program_settings_delay_0".equals(tag)) {
            return new LessonSettingsBinding4(component, view);
          }
          throw new IllegalArgumentException("The tag for item_common_learning_program_settings_delay is invalid. Received: " + tag);
        }
        // item_common_learning_program_settings_play follows the same array pattern as id 46. Its
        // neighbours at 47 and 48 pass the view directly, so within one family of layouts some
        // bindings are array-built and some are not.
        case  LAYOUT_ITEMCOMMONLEARNINGPROGRAMSETTINGSPLAY: {
          if ("layout/item_common_learning_program_settings_play_0".equals(tag)) {
            return new SeekBarTextBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for item_common_learning_program_settings_play is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMONLEARNINGPROGRAMSETTINGSSHOWTEXT: {
          if ("layout/item_common_learning_program_settings_show_text_0".equals(tag)) {
            return new LessonSettingsBinding6(component, view);
          }
          throw new IllegalArgumentException("The tag for item_common_learning_program_settings_show_text is invalid. Received: " + tag);
        }
      }
      // Every id from 1 to 50 has a case above, and getDataBinder sends only ids in that range
      // here. This null is therefore reached only if a new id is routed here without a case of its
      // own.
      return null;
    }

    /**
     * Builds bindings for ids 51 to 100 with the same tag rule as the first group: an exact match
     * on one 'layout/<name>_0' string, and an IllegalArgumentException otherwise. No layout in
     * this range has a landscape variant, so each case checks exactly one tag.
     */
    private final ViewDataBinding createBindingForIds51To100(DataBindingComponent component,
        View view, int internalId, Object tag) {
      // Cases are listed in id order, 51 through 100, and there is no default branch.
      switch(internalId) {
        // item_common_selection (id 51) builds WordCardBinding. A tag from another layout, such as
        // 'layout/item_common_theme_selection_0', is rejected even though the two layouts are
        // neighbours in the table.
        case  LAYOUT_ITEMCOMMONSELECTION: {
          if ("layout/item_common_selection_0".equals(tag)) {
            return new WordCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_common_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMONTHEMESELECTION: {
          if ("layout/item_common_theme_selection_0".equals(tag)) {
            return new CardItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_common_theme_selection is invalid. Received: " + tag);
        }
        // item_learned_word_selection builds ViewLessonMenuItemBindingImpl, written with its full
        // package path. That spelling and an import would name the same class.
        case  LAYOUT_ITEMLEARNEDWORDSELECTION: {
          if ("layout/item_learned_word_selection_0".equals(tag)) {
            return new city.drill.app.databinding.ViewLessonMenuItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_learned_word_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLEARNINGPROGRAMSELECTION: {
          if ("layout/item_learning_program_selection_0".equals(tag)) {
            return new CardListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_learning_program_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLEARNINGUNITMENUSELECTION: {
          if ("layout/item_learning_unit_menu_selection_0".equals(tag)) {
            return new RadioGroupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_learning_unit_menu_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLEARNINGUNITSELECTION: {
          if ("layout/item_learning_unit_selection_0".equals(tag)) {
            return new PlayerControlsBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_learning_unit_selection is invalid. Received: " + tag);
        }
        // item_lesson_command builds DetailItemBinding from the single root. It is not array-built
        // and has no case in the View[] overload, which returns null for it.
        case  LAYOUT_ITEMLESSONCOMMAND: {
          if ("layout/item_lesson_command_0".equals(tag)) {
            return new DetailItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_lesson_command is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLESSONSETTINGS: {
          if ("layout/item_lesson_settings_0".equals(tag)) {
            return new LessonSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_lesson_settings is invalid. Received: " + tag);
        }
        // item_lesson_settings_common is the only item_lesson_settings layout built from a View[].
        // item_lesson_settings (58) and item_lesson_settings_wrap (60) pass the root directly.
        case  LAYOUT_ITEMLESSONSETTINGSCOMMON: {
          if ("layout/item_lesson_settings_common_0".equals(tag)) {
            // CheckOptionBinding receives a one-element array here and the caller's full array in
            // the View[] overload.
            return new CheckOptionBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for item_lesson_settings_common is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLESSONSETTINGSWRAP: {
          if ("layout/item_lesson_settings_wrap_0".equals(tag)) {
            return new city.drill.app.databinding.CheckableBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_lesson_settings_wrap is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSCHEDULEDAYSELECTION: {
          if ("layout/item_schedule_day_selection_0".equals(tag)) {
            return new CardListBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_schedule_day_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSCHEDULETASKINFOSHORT: {
          if ("layout/item_schedule_task_info_short_0".equals(tag)) {
            return new ImageContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_schedule_task_info_short is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPINNERSIMPLEDROPDOWNITEM: {
          if ("layout/item_spinner_simple_dropdown_item_0".equals(tag)) {
            return new RadioItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_spinner_simple_dropdown_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPINNERSIMPLEITEM: {
          if ("layout/item_spinner_simple_item_0".equals(tag)) {
            return new TextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_spinner_simple_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTASKSELECTION: {
          if ("layout/item_task_selection_0".equals(tag)) {
            return new ApplicationSelectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_task_selection is invalid. Received: " + tag);
        }
        // item_watch_learning_program_settings_play builds ItemLessonSettingsBindingImpl, spelled
        // with its full package path even though it is imported too.
        case  LAYOUT_ITEMWATCHLEARNINGPROGRAMSETTINGSPLAY: {
          if ("layout/item_watch_learning_program_settings_play_0".equals(tag)) {
            return new city.drill.app.databinding.ItemLessonSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_watch_learning_program_settings_play is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWATCHLEARNINGPROGRAMSTEPNEXT: {
          if ("layout/item_watch_learning_program_step_next_0".equals(tag)) {
            return new ImageButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_watch_learning_program_step_next is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWATCHLEARNINGPROGRAMSTEPPLAYCONTENT: {
          if ("layout/item_watch_learning_program_step_play_content_0".equals(tag)) {
            return new SpeedGuideBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_watch_learning_program_step_play_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWATCHLEARNINGPROGRAMSTEPPLAYPAUSE: {
          if ("layout/item_watch_learning_program_step_play_pause_0".equals(tag)) {
            return new PlayButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_watch_learning_program_step_play_pause is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWATCHLEARNINGPROGRAMSTEPPREVIOUS: {
          if ("layout/item_watch_learning_program_step_previous_0".equals(tag)) {
            return new ButtonItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_watch_learning_program_step_previous is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWATCHSUBTITLESLINE: {
          if ("layout/item_watch_subtitles_line_0".equals(tag)) {
            return new TitleTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_watch_subtitles_line is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWELCOMESIMPLESELECTION: {
          if ("layout/item_welcome_simple_selection_0".equals(tag)) {
            return new SelectableItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_welcome_simple_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWORDEXAMPLE: {
          if ("layout/item_word_example_0".equals(tag)) {
            return new city.drill.app.databinding.SummaryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_word_example is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWORDEXAMPLESHOWMORE: {
          if ("layout/item_word_example_show_more_0".equals(tag)) {
            return new ExampleShowMoreBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_word_example_show_more is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWORDINFO: {
          if ("layout/item_word_info_0".equals(tag)) {
            return new ViewAnimatorListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_word_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWORDTRANSLATION: {
          if ("layout/item_word_translation_0".equals(tag)) {
            return new ReaderPanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_word_translation is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWORDTRANSLATIONMEANING: {
          if ("layout/item_word_translation_meaning_0".equals(tag)) {
            return new TranslationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_word_translation_meaning is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWORDTRANSLATIONSHOWMORE: {
          if ("layout/item_word_translation_show_more_0".equals(tag)) {
            return new ShowMoreBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_word_translation_show_more is invalid. Received: " + tag);
        }
        case  LAYOUT_REPORTPROBLEMRECORDINGITEMVIEW: {
          if ("layout/report_problem_recording_item_view_0".equals(tag)) {
            return new PlayRecordingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for report_problem_recording_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_REPORTPROBLEMSTATEVIEW: {
          if ("layout/report_problem_state_view_0".equals(tag)) {
            return new AnswerPanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for report_problem_state_view is invalid. Received: " + tag);
        }
        // report_problem_view (id 81) is the last of the three report_problem layouts. All three
        // pass the root directly, and none has a case in the View[] overload.
        case  LAYOUT_REPORTPROBLEMVIEW: {
          if ("layout/report_problem_view_0".equals(tag)) {
            return new ErrorReportBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for report_problem_view is invalid. Received: " + tag);
        }
        // view_book_info opens the view_* range. It is the first of three books layouts here, ids
        // 82 to 84, that are built from a View[]; view_books_menu at 85 is not.
        case  LAYOUT_VIEWBOOKINFO: {
          if ("layout/view_book_info_0".equals(tag)) {
            // SeekBarBinding2 is named by its full package path. The View[] overload constructs
            // the same class with the caller's array.
            return new city.drill.app.databinding.SeekBarBinding2(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_book_info is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWBOOKSBOTTOMBAR: {
          if ("layout/view_books_bottombar_0".equals(tag)) {
            return new WatchButtonsBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_books_bottombar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWBOOKSLISTENINGTRANSLATION: {
          if ("layout/view_books_listening_translation_0".equals(tag)) {
            return new ListeningControlsBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_books_listening_translation is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWBOOKSMENU: {
          if ("layout/view_books_menu_0".equals(tag)) {
            return new LessonMenuBinding4(component, view);
          }
          throw new IllegalArgumentException("The tag for view_books_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMMONIMAGETOOLBAR: {
          if ("layout/view_common_image_toolbar_0".equals(tag)) {
            return new AppBarBinding2(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_common_image_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMMONITEMSELECTIONCONTENT: {
          if ("layout/view_common_item_selection_content_0".equals(tag)) {
            return new ButtonListBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_common_item_selection_content is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMMONLESSONMENU: {
          if ("layout/view_common_lesson_menu_0".equals(tag)) {
            return new LessonMenuBinding5(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_common_lesson_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMMONLESSONTOOLBAR: {
          if ("layout/view_common_lesson_toolbar_0".equals(tag)) {
            return new ShelfItemBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_common_lesson_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMMONLISTENING2: {
          if ("layout/view_common_listening2_0".equals(tag)) {
            return new ImageTextBinding2(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_common_listening2 is invalid. Received: " + tag);
        }
        // view_common_overlay_loading (id 91) sits among array-built view_common_* layouts but
        // passes the root directly, so it is absent from the View[] overload.
        case  LAYOUT_VIEWCOMMONOVERLAYLOADING: {
          if ("layout/view_common_overlay_loading_0".equals(tag)) {
            return new ProgressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_common_overlay_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMMONSTATUSNAVIGATIONBARSBOUNDS: {
          if ("layout/view_common_status_navigation_bars_bounds_0".equals(tag)) {
            return new SpaceBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_common_status_navigation_bars_bounds is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMMONSTATUSBARBACKGROUND: {
          if ("layout/view_common_statusbar_background_0".equals(tag)) {
            return new SpacerBinding3(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_common_statusbar_background is invalid. Received: " + tag);
        }
        // view_common_subtitles builds StatusBinding by its full package path from a one-element
        // array. Its case in the View[] overload uses the same full path.
        case  LAYOUT_VIEWCOMMONSUBTITLES: {
          if ("layout/view_common_subtitles_0".equals(tag)) {
            return new city.drill.app.databinding.StatusBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_common_subtitles is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMMONTOOLBAR: {
          if ("layout/view_common_toolbar_0".equals(tag)) {
            return new ViewCommonToolbarBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_common_toolbar is invalid. Received: " + tag);
        }
        // view_custom_snackbar passes the single root. Only layouts that wrap the view in an array
        // here are accepted by the View[] overload.
        case  LAYOUT_VIEWCUSTOMSNACKBAR: {
          if ("layout/view_custom_snackbar_0".equals(tag)) {
            return new ActionButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_custom_snackbar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWGRAMMARMENU: {
          if ("layout/view_grammar_menu_0".equals(tag)) {
            return new CommonLessonMenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_grammar_menu is invalid. Received: " + tag);
        }
        // view_grammar_video is array-built, while fragment_grammar_video (id 20) in the first
        // group builds VideoBlockBinding2 from the single root. The two grammar video layouts
        // therefore reach different constructor shapes.
        case  LAYOUT_VIEWGRAMMARVIDEO: {
          if ("layout/view_grammar_video_0".equals(tag)) {
            return new VideoControlsBinding2(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_grammar_video is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLESSONBOTTOMMENU: {
          if ("layout/view_lesson_bottom_menu_0".equals(tag)) {
            return new BottomMenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_lesson_bottom_menu is invalid. Received: " + tag);
        }
        // view_lesson_bottombar is id 100, the last case this method can receive.
        // view_lesson_bottombar_button (101) is handled by the next method.
        case  LAYOUT_VIEWLESSONBOTTOMBAR: {
          if ("layout/view_lesson_bottombar_0".equals(tag)) {
            return new BottomBarBinding2(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_lesson_bottombar is invalid. Received: " + tag);
        }
      }
      // As in the first method, ids 51 to 100 all have cases, so this null is reached only if the
      // id ranges and the cases fall out of step.
      return null;
    }

    /**
     * Builds bindings for ids 101 to 142. This is the smallest range, 42 ids, yet it holds three
     * of the four layouts with orientation variants. It also has the largest share of array-built
     * cases, and each layout here that wraps the root in a View[] has a matching case in the
     * View[] overload.
     */
    private final ViewDataBinding createBindingForIds101To142(DataBindingComponent component,
        View view, int internalId, Object tag) {
      // No default branch; an unmatched id drops to return null.
      switch(internalId) {
        // view_lesson_bottombar_button (id 101) passes the root directly. (101 - 1) / 50 = 2 is
        // why it lands here rather than beside view_lesson_bottombar.
        case  LAYOUT_VIEWLESSONBOTTOMBARBUTTON: {
          if ("layout/view_lesson_bottombar_button_0".equals(tag)) {
            return new ImageTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_lesson_bottombar_button is invalid. Received: " + tag);
        }
        // view_lesson_button_command builds ProgressBannerBinding, named by its full package path.
        case  LAYOUT_VIEWLESSONBUTTONCOMMAND: {
          if ("layout/view_lesson_button_command_0".equals(tag)) {
            return new city.drill.app.databinding.ProgressBannerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_lesson_button_command is invalid. Received: " + tag);
        }
        // The four view_lesson_hint_overlay layouts (ids 103 to 106) are all array-built. Each
        // also appears in the View[] overload with the same binding class.
        case  LAYOUT_VIEWLESSONHINTOVERLAY: {
          if ("layout/view_lesson_hint_overlay_0".equals(tag)) {
            return new QuizControlsBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_lesson_hint_overlay is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLESSONHINTOVERLAYCOMMON: {
          if ("layout/view_lesson_hint_overlay_common_0".equals(tag)) {
            return new LessonQuestionBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_lesson_hint_overlay_common is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLESSONHINTOVERLAYCOMMONCONTROLS: {
          if ("layout/view_lesson_hint_overlay_common_controls_0".equals(tag)) {
            return new HintBarBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_lesson_hint_overlay_common_controls is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLESSONHINTOVERLAYLAND: {
          if ("layout/view_lesson_hint_overlay_land_0".equals(tag)) {
            return new LessonButtonsBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_lesson_hint_overlay_land is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLESSONINFO: {
          if ("layout/view_lesson_info_0".equals(tag)) {
            return new PlayerControlsBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_lesson_info is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLESSONLISTENINGRECOGNIZING: {
          if ("layout/view_lesson_listening_recognizing_0".equals(tag)) {
            return new PlayerControlsBinding3(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_lesson_listening_recognizing is invalid. Received: " + tag);
        }
        // view_lesson_main_content accepts two tags. Unlike fragment_reader_main, the default
        // 'layout' tag is checked first here. Since the strings differ, the order has no effect on
        // which binding is returned.
        case  LAYOUT_VIEWLESSONMAINCONTENT: {
          // Default folder: LessonLayoutBinding.
          if ("layout/view_lesson_main_content_0".equals(tag)) {
            return new LessonLayoutBinding(component, view);
          }
          // Landscape folder: LessonBinding, a different class, so callers holding this layout's
          // binding may receive either type depending on orientation.
          if ("layout-land/view_lesson_main_content_0".equals(tag)) {
            return new LessonBinding(component, view);
          }
          // Reached for any other tag, including one belonging to another layout.
          throw new IllegalArgumentException("The tag for view_lesson_main_content is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLESSONMENUSUBITEM: {
          if ("layout/view_lesson_menu_sub_item_0".equals(tag)) {
            return new ChoiceItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for view_lesson_menu_sub_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLESSONMENUTOPITEM: {
          if ("layout/view_lesson_menu_top_item_0".equals(tag)) {
            return new SectionHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_lesson_menu_top_item is invalid. Received: " + tag);
        }
        // view_lesson_settings_extra (id 112) builds SpacerBinding5, and
        // view_lesson_settings_extra2 (id 113) builds SpacerBinding4. The class numbers do not
        // follow the ids, so each must be checked against its own case rather than inferred.
        case  LAYOUT_VIEWLESSONSETTINGSEXTRA: {
          if ("layout/view_lesson_settings_extra_0".equals(tag)) {
            return new SpacerBinding5(component, view);
          }
          throw new IllegalArgumentException("The tag for view_lesson_settings_extra is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLESSONSETTINGSEXTRA2: {
          if ("layout/view_lesson_settings_extra2_0".equals(tag)) {
            return new SpacerBinding4(component, view);
          }
          throw new IllegalArgumentException("The tag for view_lesson_settings_extra2 is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLESSONSETUPHINTOVERLAY: {
          if ("layout/view_lesson_setup_hint_overlay_0".equals(tag)) {
            return new DurationControlBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_lesson_setup_hint_overlay is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLESSONSETUPHINTOVERLAYCONTROLS: {
          if ("layout/view_lesson_setup_hint_overlay_controls_0".equals(tag)) {
            return new CheckableItemBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_lesson_setup_hint_overlay_controls is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLESSONSETUPHINTOVERLAYEXPRESS: {
          if ("layout/view_lesson_setup_hint_overlay_express_0".equals(tag)) {
            return new SingleElementBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_lesson_setup_hint_overlay_express is invalid. Received: " + tag);
        }
        // view_lesson_setup_scene_common is array-built. The express scene (118) and
        // set_lesson_duration scene (119) pass the root directly, while set_lesson_duration_common
        // (120) is array-built again.
        case  LAYOUT_VIEWLESSONSETUPSCENECOMMON: {
          if ("layout/view_lesson_setup_scene_common_0".equals(tag)) {
            return new ViewLessonSetupSceneCommonBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_lesson_setup_scene_common is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLESSONSETUPSCENEEXPRESS: {
          if ("layout/view_lesson_setup_scene_express_0".equals(tag)) {
            return new LessonSetupFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_lesson_setup_scene_express is invalid. Received: " + tag);
        }
        // view_lesson_setup_scene_set_lesson_duration builds LessonSetupBinding2 and, like
        // view_lesson_setup_scene_express just above, is not accepted by the View[] overload.
        case  LAYOUT_VIEWLESSONSETUPSCENESETLESSONDURATION: {
          if ("layout/view_lesson_setup_scene_set_lesson_duration_0".equals(tag)) {
            return new LessonSetupBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for view_lesson_setup_scene_set_lesson_duration is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLESSONSETUPSCENESETLESSONDURATIONCOMMON: {
          if ("layout/view_lesson_setup_scene_set_lesson_duration_common_0".equals(tag)) {
            return new SeekArcBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_lesson_setup_scene_set_lesson_duration_common is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLESSONTOOLBAR: {
          if ("layout/view_lesson_toolbar_0".equals(tag)) {
            return new ActionButtonsBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_lesson_toolbar is invalid. Received: " + tag);
        }
        // view_lesson_tutorial_hint_overlay builds SpaceViewBinding by its full package path. The
        // three tutorial hint overlay layouts, ids 122 to 124, are all array-built.
        case  LAYOUT_VIEWLESSONTUTORIALHINTOVERLAY: {
          if ("layout/view_lesson_tutorial_hint_overlay_0".equals(tag)) {
            return new city.drill.app.databinding.SpaceViewBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_lesson_tutorial_hint_overlay is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLESSONTUTORIALHINTOVERLAYCOMMON: {
          if ("layout/view_lesson_tutorial_hint_overlay_common_0".equals(tag)) {
            return new TextSwitcherBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_lesson_tutorial_hint_overlay_common is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLESSONTUTORIALHINTOVERLAYLAND: {
          if ("layout/view_lesson_tutorial_hint_overlay_land_0".equals(tag)) {
            return new SpaceBinding2(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_lesson_tutorial_hint_overlay_land is invalid. Received: " + tag);
        }
        // view_loading (id 125) passes the root directly, whereas the three popup window layouts
        // that follow (126 to 128) are array-built.
        case  LAYOUT_VIEWLOADING: {
          if ("layout/view_loading_0".equals(tag)) {
            return new ProgressTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPOPUPWINDOWBUTTONS: {
          if ("layout/view_popup_window_buttons_0".equals(tag)) {
            return new ButtonPairBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_popup_window_buttons is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPOPUPWINDOWTITLE: {
          if ("layout/view_popup_window_title_0".equals(tag)) {
            return new FrameTextBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_popup_window_title is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPOPUPWINDOWTITLE2: {
          if ("layout/view_popup_window_title2_0".equals(tag)) {
            return new HintTextBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_popup_window_title2 is invalid. Received: " + tag);
        }
        // view_retry and view_retry_internal (ids 129 and 130) each build their own class from the
        // single root. Neither is accepted by the View[] overload.
        case  LAYOUT_VIEWRETRY: {
          if ("layout/view_retry_0".equals(tag)) {
            return new RetryViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_retry is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWRETRYINTERNAL: {
          if ("layout/view_retry_internal_0".equals(tag)) {
            return new ViewRetryInternalBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_retry_internal is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSHELLMENU: {
          if ("layout/view_shell_menu_0".equals(tag)) {
            return new LessonMenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_shell_menu is invalid. Received: " + tag);
        }
        // view_watch_lesson accepts two tags, with the landscape check first. As with the other
        // split layouts, the order cannot change the outcome because the strings are distinct.
        case  LAYOUT_VIEWWATCHLESSON: {
          // Landscape: VideoBlockBinding. fragment_grammar_video uses the separate class
          // VideoBlockBinding2.
          if ("layout-land/view_watch_lesson_0".equals(tag)) {
            return new VideoBlockBinding(component, view);
          }
          // Default folder: VideoWatchBinding.
          if ("layout/view_watch_lesson_0".equals(tag)) {
            return new VideoWatchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_watch_lesson is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWWATCHMENU: {
          if ("layout/view_watch_menu_0".equals(tag)) {
            return new LessonMenuBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for view_watch_menu is invalid. Received: " + tag);
        }
        // view_watch_video (id 134) is the only array-built layout between ids 129 and 135.
        case  LAYOUT_VIEWWATCHVIDEO: {
          if ("layout/view_watch_video_0".equals(tag)) {
            return new PlayerControlsBinding4(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_watch_video is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWWORDSMENU: {
          if ("layout/view_words_menu_0".equals(tag)) {
            return new LessonMenuBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for view_words_menu is invalid. Received: " + tag);
        }
        // view_write_bottombar builds WatchControlsBinding from a one-element array. The same
        // class is constructed with the caller's array in the View[] overload.
        case  LAYOUT_VIEWWRITEBOTTOMBAR: {
          if ("layout/view_write_bottombar_0".equals(tag)) {
            return new WatchControlsBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_write_bottombar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWWRITEINFO: {
          if ("layout/view_write_info_0".equals(tag)) {
            return new ProgressInfoBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_write_info is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWWRITELISTENINGRECOGNIZING: {
          if ("layout/view_write_listening_recognizing_0".equals(tag)) {
            return new RecognitionResultBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_write_listening_recognizing is invalid. Received: " + tag);
        }
        // view_write_main_content accepts two tags, default first: WriteFragmentBinding2 for
        // 'layout' and FragmentWriteBinding for 'layout-land'.
        case  LAYOUT_VIEWWRITEMAINCONTENT: {
          if ("layout/view_write_main_content_0".equals(tag)) {
            return new WriteFragmentBinding2(component, view);
          }
          if ("layout-land/view_write_main_content_0".equals(tag)) {
            return new FragmentWriteBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_write_main_content is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWWRITEMENU: {
          if ("layout/view_write_menu_0".equals(tag)) {
            return new LessonMenuBinding6(component, view);
          }
          throw new IllegalArgumentException("The tag for view_write_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_WEBACTIVITY: {
          if ("layout/web_activity_0".equals(tag)) {
            // FrameViewBinding is named by its full package path, like the other classes absent
            // from the import list.
            return new city.drill.app.databinding.FrameViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for web_activity is invalid. Received: " + tag);
        }
        // web_view is internal id 142, the highest id and the last case that any creation method
        // handles.
        case  LAYOUT_WEBVIEW: {
          if ("layout/web_view_0".equals(tag)) {
            return new WebViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for web_view is invalid. Received: " + tag);
        }
      }
      // Ids 101 to 142 all have cases, and the table holds no id above 142, so this null is not
      // reached through getDataBinder with the current entries.
      return null;
    }

    /**
     * Returns a new two-element list on every call: the data binding library's base adapters
     * mapper, then AppDataBinderMapper. These are further mappers the framework can consult. For
     * any layout id outside its own table, this class returns null rather than an error.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
      // Capacity 2 matches the two mappers added below.
      ArrayList<DataBinderMapper> result = new ArrayList<>(2);
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      result.add(new AppDataBinderMapper());
      return result;
    }

    /**
     * Resolves a layout with one root view. Example: view_retry's resource id looks up to 129, the
     * root's tag is non-null, and (129 - 1) / 50 = 2 picks createBindingForIds101To142. That
     * method's case accepts 'layout/view_retry_0' and returns a RetryViewBinding. For array-built
     * layouts, the creation method wraps the root in a one-element array.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      // An id missing from the table reads as 0, fails the check below and returns null. Layouts
      // this class does not know therefore pass through without the view being touched.
      int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
      if(internalId > 0) {
          // The tag is read only after the id is known, so for unknown ids the view is never
          // inspected.
          Object tag = view.getTag();
          // A null tag stops with a RuntimeException before dispatch, so every creation method can
          // rely on a non-null tag.
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          // Layouts are split into groups of 50 per creation method.
          int switchId = (internalId - 1) / 50;
          // switchId is 0, 1 or 2 for the ids 1 to 142 in the table: 50 gives 0, 51 gives 1 and
          // 142 gives 2. Any other value would leave this switch and return null.
          switch(switchId) {
            case 0: {
              return createBindingForIds1To50(component, view, internalId, tag);
            }
            case 1: {
              return createBindingForIds51To100(component, view, internalId, tag);
            }
            case 2: {
              return createBindingForIds101To142(component, view, internalId, tag);
            }
          }
      }
      // Reached when the layout id is not in the table.
      return null;
    }

    /**
     * Resolves a layout from an array of root views. It accepts only the layouts whose single-root
     * case wraps the view in a one-element array; the set is the same in both places. The caller's
     * array goes unchanged to the same constructors. A known layout outside that set, such as
     * view_retry (id 129), leaves the switch and returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      // A null or empty array returns null before the lookup. The length check also keeps the
      // views[0] access below in bounds.
      if(views == null || views.length == 0) {
        return null;
      }
      // Same table lookup as the single-view overload; an absent id reads as 0 and leads to null.
      int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
      if(internalId > 0) {
          // Only the first root's tag is compared. The other entries of views are handed to the
          // constructor without being checked here.
          Object tag = views[0].getTag();
          // A null first tag throws the same RuntimeException as the single-view path.
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          // One flat switch, not split into groups of 50, because only the array-built layouts
          // need cases here. The cases are not in id order, which does not matter for a switch
          // over constants.
          switch(internalId) {
            // Id 46 matched here builds PromptTextBinding from the caller's array; with a views
            // array of length 3, all three roots reach the constructor.
            case  LAYOUT_ITEMAPPLICATIONSELECTIONCOMMON: {
              if ("layout/item_application_selection_common_0".equals(tag)) {
                return new PromptTextBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for item_application_selection_common is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMCOMMONLEARNINGPROGRAMSETTINGSPLAY: {
              if ("layout/item_common_learning_program_settings_play_0".equals(tag)) {
                return new SeekBarTextBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for item_common_learning_program_settings_play is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMLESSONSETTINGSCOMMON: {
              if ("layout/item_lesson_settings_common_0".equals(tag)) {
                return new CheckOptionBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for item_lesson_settings_common is invalid. Received: " + tag);
            }
            // view_grammar_video has id 98 but comes right after id 59 in this list. Case order in
            // a switch has no effect on matching.
            case  LAYOUT_VIEWGRAMMARVIDEO: {
              if ("layout/view_grammar_video_0".equals(tag)) {
                return new VideoControlsBinding2(component, views);
              }
              throw new IllegalArgumentException("The tag for view_grammar_video is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWLESSONBOTTOMBAR: {
              if ("layout/view_lesson_bottombar_0".equals(tag)) {
                return new BottomBarBinding2(component, views);
              }
              throw new IllegalArgumentException("The tag for view_lesson_bottombar is invalid. Received: " + tag);
            }
            // view_watch_video (id 134) comes before the view_book_info cases here. Only the
            // constant, not the position, selects the case.
            case  LAYOUT_VIEWWATCHVIDEO: {
              if ("layout/view_watch_video_0".equals(tag)) {
                return new PlayerControlsBinding4(component, views);
              }
              throw new IllegalArgumentException("The tag for view_watch_video is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWBOOKINFO: {
              if ("layout/view_book_info_0".equals(tag)) {
                return new city.drill.app.databinding.SeekBarBinding2(component, views);
              }
              throw new IllegalArgumentException("The tag for view_book_info is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWBOOKSBOTTOMBAR: {
              if ("layout/view_books_bottombar_0".equals(tag)) {
                return new WatchButtonsBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_books_bottombar is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWBOOKSLISTENINGTRANSLATION: {
              if ("layout/view_books_listening_translation_0".equals(tag)) {
                return new ListeningControlsBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_books_listening_translation is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWCOMMONIMAGETOOLBAR: {
              if ("layout/view_common_image_toolbar_0".equals(tag)) {
                return new AppBarBinding2(component, views);
              }
              throw new IllegalArgumentException("The tag for view_common_image_toolbar is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWCOMMONITEMSELECTIONCONTENT: {
              if ("layout/view_common_item_selection_content_0".equals(tag)) {
                return new ButtonListBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_common_item_selection_content is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWCOMMONLESSONMENU: {
              if ("layout/view_common_lesson_menu_0".equals(tag)) {
                return new LessonMenuBinding5(component, views);
              }
              throw new IllegalArgumentException("The tag for view_common_lesson_menu is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWCOMMONLESSONTOOLBAR: {
              if ("layout/view_common_lesson_toolbar_0".equals(tag)) {
                return new ShelfItemBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_common_lesson_toolbar is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWCOMMONLISTENING2: {
              if ("layout/view_common_listening2_0".equals(tag)) {
                return new ImageTextBinding2(component, views);
              }
              throw new IllegalArgumentException("The tag for view_common_listening2 is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWCOMMONSTATUSNAVIGATIONBARSBOUNDS: {
              if ("layout/view_common_status_navigation_bars_bounds_0".equals(tag)) {
                return new SpaceBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_common_status_navigation_bars_bounds is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWCOMMONSTATUSBARBACKGROUND: {
              if ("layout/view_common_statusbar_background_0".equals(tag)) {
                return new SpacerBinding3(component, views);
              }
              throw new IllegalArgumentException("The tag for view_common_statusbar_background is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWCOMMONSUBTITLES: {
              if ("layout/view_common_subtitles_0".equals(tag)) {
                return new city.drill.app.databinding.StatusBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_common_subtitles is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWCOMMONTOOLBAR: {
              if ("layout/view_common_toolbar_0".equals(tag)) {
                return new ViewCommonToolbarBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_common_toolbar is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWLESSONHINTOVERLAY: {
              if ("layout/view_lesson_hint_overlay_0".equals(tag)) {
                return new QuizControlsBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_lesson_hint_overlay is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWLESSONHINTOVERLAYCOMMON: {
              if ("layout/view_lesson_hint_overlay_common_0".equals(tag)) {
                return new LessonQuestionBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_lesson_hint_overlay_common is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWLESSONHINTOVERLAYCOMMONCONTROLS: {
              if ("layout/view_lesson_hint_overlay_common_controls_0".equals(tag)) {
                return new HintBarBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_lesson_hint_overlay_common_controls is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWLESSONHINTOVERLAYLAND: {
              if ("layout/view_lesson_hint_overlay_land_0".equals(tag)) {
                return new LessonButtonsBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_lesson_hint_overlay_land is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWLESSONINFO: {
              if ("layout/view_lesson_info_0".equals(tag)) {
                return new PlayerControlsBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_lesson_info is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWLESSONLISTENINGRECOGNIZING: {
              if ("layout/view_lesson_listening_recognizing_0".equals(tag)) {
                return new PlayerControlsBinding3(component, views);
              }
              throw new IllegalArgumentException("The tag for view_lesson_listening_recognizing is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWLESSONSETUPHINTOVERLAY: {
              if ("layout/view_lesson_setup_hint_overlay_0".equals(tag)) {
                return new DurationControlBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_lesson_setup_hint_overlay is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWLESSONSETUPHINTOVERLAYCONTROLS: {
              if ("layout/view_lesson_setup_hint_overlay_controls_0".equals(tag)) {
                return new CheckableItemBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_lesson_setup_hint_overlay_controls is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWLESSONSETUPHINTOVERLAYEXPRESS: {
              if ("layout/view_lesson_setup_hint_overlay_express_0".equals(tag)) {
                return new SingleElementBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_lesson_setup_hint_overlay_express is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWLESSONSETUPSCENECOMMON: {
              if ("layout/view_lesson_setup_scene_common_0".equals(tag)) {
                return new ViewLessonSetupSceneCommonBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_lesson_setup_scene_common is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWLESSONSETUPSCENESETLESSONDURATIONCOMMON: {
              if ("layout/view_lesson_setup_scene_set_lesson_duration_common_0".equals(tag)) {
                return new SeekArcBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_lesson_setup_scene_set_lesson_duration_common is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWLESSONTOOLBAR: {
              if ("layout/view_lesson_toolbar_0".equals(tag)) {
                return new ActionButtonsBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_lesson_toolbar is invalid. Received: " + tag);
            }
            // SpaceViewBinding is named by its full package path, matching the single-root case
            // for id 122.
            case  LAYOUT_VIEWLESSONTUTORIALHINTOVERLAY: {
              if ("layout/view_lesson_tutorial_hint_overlay_0".equals(tag)) {
                return new city.drill.app.databinding.SpaceViewBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_lesson_tutorial_hint_overlay is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWLESSONTUTORIALHINTOVERLAYCOMMON: {
              if ("layout/view_lesson_tutorial_hint_overlay_common_0".equals(tag)) {
                return new TextSwitcherBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_lesson_tutorial_hint_overlay_common is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWLESSONTUTORIALHINTOVERLAYLAND: {
              if ("layout/view_lesson_tutorial_hint_overlay_land_0".equals(tag)) {
                return new SpaceBinding2(component, views);
              }
              throw new IllegalArgumentException("The tag for view_lesson_tutorial_hint_overlay_land is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWPOPUPWINDOWBUTTONS: {
              if ("layout/view_popup_window_buttons_0".equals(tag)) {
                return new ButtonPairBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_popup_window_buttons is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWPOPUPWINDOWTITLE: {
              if ("layout/view_popup_window_title_0".equals(tag)) {
                return new FrameTextBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_popup_window_title is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWPOPUPWINDOWTITLE2: {
              if ("layout/view_popup_window_title2_0".equals(tag)) {
                return new HintTextBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_popup_window_title2 is invalid. Received: " + tag);
            }
            // The last three cases, ids 136 to 138, are the view_write_* layouts built from
            // arrays. view_write_main_content (139) and view_write_menu (140) are not accepted
            // here.
            case  LAYOUT_VIEWWRITEBOTTOMBAR: {
              if ("layout/view_write_bottombar_0".equals(tag)) {
                return new WatchControlsBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_write_bottombar is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWWRITEINFO: {
              if ("layout/view_write_info_0".equals(tag)) {
                return new ProgressInfoBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_write_info is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWWRITELISTENINGRECOGNIZING: {
              if ("layout/view_write_listening_recognizing_0".equals(tag)) {
                return new RecognitionResultBinding(component, views);
              }
              throw new IllegalArgumentException("The tag for view_write_listening_recognizing is invalid. Received: " + tag);
            }
          }
      }
      // Reached for ids absent from the table and for known ids that have no case above.
      return null;
    }
  }
