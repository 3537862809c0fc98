/*
 * Gives typed, non-null access to the views of the fragment_offline_content layout. Either inflate
 * method inflates that layout and hands the root to bind. bind looks up 86 child ids under the
 * root in a fixed order and, only after every lookup succeeds, casts the root to ConstraintLayout
 * and passes everything to the private constructor. The first id that finds no view stops the
 * lookups and ends in a NullPointerException naming that id, so a binding either has every field
 * set or is never created. Once built, the object holds only final references, and getRoot returns
 * the same root for its whole life.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quabenix.mobile.R;

/**
 * Holds one final reference per bound view plus the root. The class is final and its constructor
 * private, so instances come only from bind, called directly or through either inflate method.
 */
public final class OfflineContentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed ConstraintLayout because bind casts the
   * root to that class before constructing, and that cast fails with ClassCastException for any
   * other root type.
   */
  @NonNull private final ConstraintLayout rootView;

  /**
   * Every public field below is final and set once by the constructor, so the reference never
   * changes. The view it points to stays mutable, and callers change its text, visibility or
   * listeners through this reference.
   */
  @NonNull public final AppCompatButton btnGetOfflineCourses;

  /**
   * Both buttons are declared AppCompatButton. bind assigns each looked-up view to a variable of
   * that type, so a plain Button at either id fails with ClassCastException rather than the
   * missing-view exception.
   */
  @NonNull public final AppCompatButton btnGetOfflineCoursesFilter;

  /**
   * The only field typed as an editable view; it is bound from edt_search_offline_data and must be
   * an AppCompatEditText or a subclass.
   */
  @NonNull public final AppCompatEditText edtSearchOfflineData;

  /**
   * The fields declared ImageView accept any ImageView subclass, including AppCompatImageView,
   * because assigning to the wider type needs no narrower match.
   */
  @NonNull public final ImageView imgContentInfoThumbnail;

  /**
   * imgCourseComplete and imgCourseIncomplete come from two separate ids, and each is required on
   * its own; having one of the pair in the layout does not satisfy bind.
   */
  @NonNull public final ImageView imgCourseComplete;

  @NonNull public final ImageView imgCourseIncomplete;

  @NonNull public final ImageView imgOfflinePageProfilePic;

  /**
   * Unlike the other image fields, this one is declared AppCompatImageView, so the view at
   * img_portal_logo_offline_page must be that class or a subclass for bind to succeed.
   */
  @NonNull public final AppCompatImageView imgPortalLogoOfflinePage;

  /**
   * imgVideoComplete and imgVideoIncomplete are both plain ImageView, so the compiler cannot tell
   * them apart if their constructor arguments are swapped.
   */
  @NonNull public final ImageView imgVideoComplete;

  @NonNull public final ImageView imgVideoIncomplete;

  /**
   * LinearLayoutCompat extends ViewGroup, not LinearLayout. A plain LinearLayout at
   * linear_actionbar_offline_fragment would fail the cast in bind, and this field cannot be passed
   * where a LinearLayout is expected.
   */
  @NonNull public final LinearLayoutCompat linearActionbarOfflineFragment;

  /**
   * Bound from linear_content_complete_btn_diveder. If that id is renamed in the layout, the R.id
   * reference in bind stops compiling, so the field, the constructor parameter and the lookup must
   * change together.
   */
  @NonNull public final LinearLayout linearContentCompleteBtnDiveder;

  @NonNull public final LinearLayout linearCourseCompleteBtnDiveder;

  /**
   * The six linearCpdPoints fields form Complete and Incomplete pairs for content, course and
   * reference. Each is looked up independently, and bind checks them in this declaration order.
   */
  @NonNull public final LinearLayout linearCpdPointsContentComplete;

  @NonNull public final LinearLayout linearCpdPointsContentIncomplete;

  @NonNull public final LinearLayout linearCpdPointsCourseComplete;

  /**
   * All LinearLayout fields here accept LinearLayout or its subclasses. A LinearLayoutCompat at
   * any of their ids fails the cast, because it is not a LinearLayout.
   */
  @NonNull public final LinearLayout linearCpdPointsCourseIncomplete;

  @NonNull public final LinearLayout linearCpdPointsReferenceComplete;

  @NonNull public final LinearLayout linearCpdPointsReferenceIncomplete;

  /**
   * linearOfflineFilterSpinner and linearOfflineFilters are separate lookups, and neither is
   * derived from the other, so both ids must exist in the layout.
   */
  @NonNull public final LinearLayout linearOfflineFilterSpinner;

  @NonNull public final LinearLayout linearOfflineFilters;

  /**
   * Declared ListView, separate from the RecyclerView below. The binding sets no adapter on either
   * and only stores the references.
   */
  @NonNull public final ListView listOfflineFileTypes;

  /**
   * bind does no setup on this ProgressBar, so its starting state comes from the layout alone.
   */
  @NonNull public final ProgressBar progressSyncOfflineData;

  /**
   * The androidx RecyclerView is imported above, so a view of any other RecyclerView class at
   * recycler_offline_data fails the cast in bind.
   */
  @NonNull public final RecyclerView recyclerOfflineData;

  /**
   * The eleven RelativeLayout fields from here to relativeSyncData are containers looked up by id.
   * The binding only holds them and changes none of their properties.
   */
  @NonNull public final RelativeLayout relativeInfoPopup;

  @NonNull public final RelativeLayout relativeNoOfflineData;

  /**
   * relativeNoOfflineData, relativeNoOfflineDataByFilter and relativeNoOfflineDataBySearch are
   * three distinct ids, each required, so the layout must contain all three for bind to succeed.
   */
  @NonNull public final RelativeLayout relativeNoOfflineDataByFilter;

  @NonNull public final RelativeLayout relativeNoOfflineDataBySearch;

  /**
   * The six relativePopup fields form Complete and Incomplete pairs for course, reference and
   * video. All share the RelativeLayout type, so argument order is the only thing keeping them
   * apart.
   */
  @NonNull public final RelativeLayout relativePopupCourseComplete;

  @NonNull public final RelativeLayout relativePopupCourseIncomplete;

  @NonNull public final RelativeLayout relativePopupReferenceComplete;

  @NonNull public final RelativeLayout relativePopupReferenceIncomplete;

  @NonNull public final RelativeLayout relativePopupVideoComplete;

  @NonNull public final RelativeLayout relativePopupVideoIncomplete;

  @NonNull public final RelativeLayout relativeSyncData;

  /**
   * The 51 TextView fields from here to txtSyncOfflineDataIcon are declared as plain TextView. Any
   * TextView subclass at their ids passes, including AppCompatTextView and Button, which extends
   * TextView.
   */
  @NonNull public final TextView txtCloseSearchOfflineDataIcon;

  @NonNull public final TextView txtCompletedReferenceName;

  @NonNull public final TextView txtCompletedReferenceTitle;

  @NonNull public final TextView txtContentCompleteContinue;

  @NonNull public final TextView txtContentCompleteLaunchNext;

  @NonNull public final TextView txtContentIncompleteLaunchAgain;

  /**
   * The Withcpd and Withoutcpd fields come in pairs. Both members of each pair are separate
   * required lookups, and the binding does not choose between them.
   */
  @NonNull public final TextView txtContentIncompleteMessageWithcpd;

  @NonNull public final TextView txtContentIncompleteMessageWithoutcpd;

  @NonNull public final TextView txtContentIncompleteSkip;

  /**
   * txtContentInfoIcons is a TextView like its neighbours, so bind accepts any TextView subclass
   * at txt_content_info_icons.
   */
  @NonNull public final TextView txtContentInfoIcons;

  /**
   * txtContentInfoNonmediaPopupSeekTime and txtContentInfoPopupSeekTime come from two different
   * ids. Swapping their arguments in the constructor call would still compile, since both are
   * TextView.
   */
  @NonNull public final TextView txtContentInfoNonmediaPopupSeekTime;

  @NonNull public final TextView txtContentInfoPopupSeekTime;

  @NonNull public final TextView txtCourseCompleteContinue;

  /**
   * txtCourseGoodjobTitle and txtGoodjobTitle further down are distinct fields bound from distinct
   * ids; neither refers to the other.
   */
  @NonNull public final TextView txtCourseGoodjobTitle;

  @NonNull public final TextView txtCourseIncompleteLaunchAgain;

  @NonNull public final TextView txtCourseIncompleteMessageWithcpd;

  @NonNull public final TextView txtCourseIncompleteMessageWithoutcpd;

  @NonNull public final TextView txtCourseIncompleteSkip;

  @NonNull public final TextView txtCourseLaunchNext;

  @NonNull public final TextView txtCpdPointsContentIncomplete;

  @NonNull public final TextView txtCpdPointsCourseIncomplete;

  @NonNull public final TextView txtFilterSelectedFileType;

  @NonNull public final TextView txtGoodjobTitle;

  @NonNull public final TextView txtIncompletedReferenceName;

  @NonNull public final TextView txtIncompletedReferenceTitle;

  /**
   * The txtInfo fields are all separate lookups. None of them is filled in by the binding, so
   * their text is whatever the layout sets until a caller changes it.
   */
  @NonNull public final TextView txtInfoContentStatus;

  @NonNull public final TextView txtInfoContinueBtn;

  @NonNull public final TextView txtInfoCpdPointIcon;

  @NonNull public final TextView txtInfoCpdPoints;

  @NonNull public final TextView txtInfoCpdPointsContentComplete;

  @NonNull public final TextView txtInfoCpdPointsCourseComplete;

  @NonNull public final TextView txtInfoCpdPointsReferenceComplete;

  @NonNull public final TextView txtInfoCpdPointsReferenceIncomplete;

  @NonNull public final TextView txtInfoViewCurriculumBtn;

  @NonNull public final TextView txtOpenFilterDownArrow;

  /**
   * The txtPopup message fields pair Withcpd and Withoutcpd variants for content, course and
   * reference. Each of the ten ids must exist for bind to return.
   */
  @NonNull public final TextView txtPopupContentCompleteMessageWithcpd;

  @NonNull public final TextView txtPopupContentCompleteMessageWithoutcpd;

  /**
   * txtPopupContentDescription and txtPopupContentName sit between the content and course message
   * pairs because fields are kept in alphabetical order.
   */
  @NonNull public final TextView txtPopupContentDescription;

  @NonNull public final TextView txtPopupContentName;

  @NonNull public final TextView txtPopupCourseCompleteMessageWithcpd;

  @NonNull public final TextView txtPopupCourseCompleteMessageWithoutcpd;

  @NonNull public final TextView txtPopupReferenceCompleteMessageWithcpd;

  @NonNull public final TextView txtPopupReferenceCompleteMessageWithoutcpd;

  @NonNull public final TextView txtPopupReferenceIncompleteMessageWithcpd;

  @NonNull public final TextView txtPopupReferenceIncompleteMessageWithoutcpd;

  @NonNull public final TextView txtReferenceIncompleteSkipForNow;

  /**
   * The txtReference action fields are four TextView lookups bound independently. Nothing in this
   * class attaches click handling to them.
   */
  @NonNull public final TextView txtReferenceMarkAsComplete;

  @NonNull public final TextView txtReferenceOpenAgain;

  @NonNull public final TextView txtReferenceSkipForNow;

  @NonNull public final TextView txtSearchOfflineDataIcon;

  /**
   * This is the last field in alphabetical order, as well as the last lookup in bind and the last
   * constructor argument. A new view needs the same sorted position in all of these places to keep
   * them easy to line up.
   */
  @NonNull public final TextView txtSyncOfflineDataIcon;

  /**
   * Private and unchecked: it trusts bind to pass the root and 86 non-null views. Parameters are
   * positional and 51 of them are TextView, so two swapped arguments in the call from bind still
   * compile and silently give each field the other's view. When adding or removing a view, keep
   * the field, parameter, assignment, lookup and argument lists in the same order.
   */
  private OfflineContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnGetOfflineCourses,
      @NonNull AppCompatButton btnGetOfflineCoursesFilter,
      @NonNull AppCompatEditText edtSearchOfflineData, @NonNull ImageView imgContentInfoThumbnail,
      @NonNull ImageView imgCourseComplete, @NonNull ImageView imgCourseIncomplete,
      @NonNull ImageView imgOfflinePageProfilePic,
      @NonNull AppCompatImageView imgPortalLogoOfflinePage, @NonNull ImageView imgVideoComplete,
      @NonNull ImageView imgVideoIncomplete,
      @NonNull LinearLayoutCompat linearActionbarOfflineFragment,
      @NonNull LinearLayout linearContentCompleteBtnDiveder,
      @NonNull LinearLayout linearCourseCompleteBtnDiveder,
      @NonNull LinearLayout linearCpdPointsContentComplete,
      @NonNull LinearLayout linearCpdPointsContentIncomplete,
      @NonNull LinearLayout linearCpdPointsCourseComplete,
      @NonNull LinearLayout linearCpdPointsCourseIncomplete,
      @NonNull LinearLayout linearCpdPointsReferenceComplete,
      @NonNull LinearLayout linearCpdPointsReferenceIncomplete,
      @NonNull LinearLayout linearOfflineFilterSpinner, @NonNull LinearLayout linearOfflineFilters,
      @NonNull ListView listOfflineFileTypes, @NonNull ProgressBar progressSyncOfflineData,
      @NonNull RecyclerView recyclerOfflineData, @NonNull RelativeLayout relativeInfoPopup,
      @NonNull RelativeLayout relativeNoOfflineData,
      @NonNull RelativeLayout relativeNoOfflineDataByFilter,
      @NonNull RelativeLayout relativeNoOfflineDataBySearch,
      @NonNull RelativeLayout relativePopupCourseComplete,
      @NonNull RelativeLayout relativePopupCourseIncomplete,
      @NonNull RelativeLayout relativePopupReferenceComplete,
      @NonNull RelativeLayout relativePopupReferenceIncomplete,
      @NonNull RelativeLayout relativePopupVideoComplete,
      @NonNull RelativeLayout relativePopupVideoIncomplete,
      @NonNull RelativeLayout relativeSyncData,
      @NonNull TextView txtCloseSearchOfflineDataIcon,
      @NonNull TextView txtCompletedReferenceName,
      @NonNull TextView txtCompletedReferenceTitle,
      @NonNull TextView txtContentCompleteContinue,
      @NonNull TextView txtContentCompleteLaunchNext,
      @NonNull TextView txtContentIncompleteLaunchAgain,
      @NonNull TextView txtContentIncompleteMessageWithcpd,
      @NonNull TextView txtContentIncompleteMessageWithoutcpd,
      @NonNull TextView txtContentIncompleteSkip, @NonNull TextView txtContentInfoIcons,
      @NonNull TextView txtContentInfoNonmediaPopupSeekTime,
      @NonNull TextView txtContentInfoPopupSeekTime,
      @NonNull TextView txtCourseCompleteContinue, @NonNull TextView txtCourseGoodjobTitle,
      @NonNull TextView txtCourseIncompleteLaunchAgain,
      @NonNull TextView txtCourseIncompleteMessageWithcpd,
      @NonNull TextView txtCourseIncompleteMessageWithoutcpd,
      @NonNull TextView txtCourseIncompleteSkip, @NonNull TextView txtCourseLaunchNext,
      @NonNull TextView txtCpdPointsContentIncomplete,
      @NonNull TextView txtCpdPointsCourseIncomplete,
      @NonNull TextView txtFilterSelectedFileType, @NonNull TextView txtGoodjobTitle,
      @NonNull TextView txtIncompletedReferenceName,
      @NonNull TextView txtIncompletedReferenceTitle, @NonNull TextView txtInfoContentStatus,
      @NonNull TextView txtInfoContinueBtn, @NonNull TextView txtInfoCpdPointIcon,
      @NonNull TextView txtInfoCpdPoints,
      @NonNull TextView txtInfoCpdPointsContentComplete,
      @NonNull TextView txtInfoCpdPointsCourseComplete,
      @NonNull TextView txtInfoCpdPointsReferenceComplete,
      @NonNull TextView txtInfoCpdPointsReferenceIncomplete,
      @NonNull TextView txtInfoViewCurriculumBtn, @NonNull TextView txtOpenFilterDownArrow,
      @NonNull TextView txtPopupContentCompleteMessageWithcpd,
      @NonNull TextView txtPopupContentCompleteMessageWithoutcpd,
      @NonNull TextView txtPopupContentDescription, @NonNull TextView txtPopupContentName,
      @NonNull TextView txtPopupCourseCompleteMessageWithcpd,
      @NonNull TextView txtPopupCourseCompleteMessageWithoutcpd,
      @NonNull TextView txtPopupReferenceCompleteMessageWithcpd,
      @NonNull TextView txtPopupReferenceCompleteMessageWithoutcpd,
      @NonNull TextView txtPopupReferenceIncompleteMessageWithcpd,
      @NonNull TextView txtPopupReferenceIncompleteMessageWithoutcpd,
      @NonNull TextView txtReferenceIncompleteSkipForNow,
      @NonNull TextView txtReferenceMarkAsComplete, @NonNull TextView txtReferenceOpenAgain,
      @NonNull TextView txtReferenceSkipForNow, @NonNull TextView txtSearchOfflineDataIcon,
      @NonNull TextView txtSyncOfflineDataIcon) {
    // Each argument is stored in its field in declaration order, with no validation and no
    // listeners attached, so the binding adds no behaviour to the views it holds.
    this.rootView = rootView;
    this.btnGetOfflineCourses = btnGetOfflineCourses;
    this.btnGetOfflineCoursesFilter = btnGetOfflineCoursesFilter;
    this.edtSearchOfflineData = edtSearchOfflineData;
    this.imgContentInfoThumbnail = imgContentInfoThumbnail;
    this.imgCourseComplete = imgCourseComplete;
    this.imgCourseIncomplete = imgCourseIncomplete;
    this.imgOfflinePageProfilePic = imgOfflinePageProfilePic;
    this.imgPortalLogoOfflinePage = imgPortalLogoOfflinePage;
    this.imgVideoComplete = imgVideoComplete;
    this.imgVideoIncomplete = imgVideoIncomplete;
    this.linearActionbarOfflineFragment = linearActionbarOfflineFragment;
    this.linearContentCompleteBtnDiveder = linearContentCompleteBtnDiveder;
    this.linearCourseCompleteBtnDiveder = linearCourseCompleteBtnDiveder;
    this.linearCpdPointsContentComplete = linearCpdPointsContentComplete;
    this.linearCpdPointsContentIncomplete = linearCpdPointsContentIncomplete;
    this.linearCpdPointsCourseComplete = linearCpdPointsCourseComplete;
    this.linearCpdPointsCourseIncomplete = linearCpdPointsCourseIncomplete;
    this.linearCpdPointsReferenceComplete = linearCpdPointsReferenceComplete;
    this.linearCpdPointsReferenceIncomplete = linearCpdPointsReferenceIncomplete;
    this.linearOfflineFilterSpinner = linearOfflineFilterSpinner;
    this.linearOfflineFilters = linearOfflineFilters;
    this.listOfflineFileTypes = listOfflineFileTypes;
    this.progressSyncOfflineData = progressSyncOfflineData;
    this.recyclerOfflineData = recyclerOfflineData;
    this.relativeInfoPopup = relativeInfoPopup;
    this.relativeNoOfflineData = relativeNoOfflineData;
    this.relativeNoOfflineDataByFilter = relativeNoOfflineDataByFilter;
    this.relativeNoOfflineDataBySearch = relativeNoOfflineDataBySearch;
    this.relativePopupCourseComplete = relativePopupCourseComplete;
    this.relativePopupCourseIncomplete = relativePopupCourseIncomplete;
    this.relativePopupReferenceComplete = relativePopupReferenceComplete;
    this.relativePopupReferenceIncomplete = relativePopupReferenceIncomplete;
    this.relativePopupVideoComplete = relativePopupVideoComplete;
    this.relativePopupVideoIncomplete = relativePopupVideoIncomplete;
    this.relativeSyncData = relativeSyncData;
    this.txtCloseSearchOfflineDataIcon = txtCloseSearchOfflineDataIcon;
    this.txtCompletedReferenceName = txtCompletedReferenceName;
    this.txtCompletedReferenceTitle = txtCompletedReferenceTitle;
    this.txtContentCompleteContinue = txtContentCompleteContinue;
    this.txtContentCompleteLaunchNext = txtContentCompleteLaunchNext;
    this.txtContentIncompleteLaunchAgain = txtContentIncompleteLaunchAgain;
    this.txtContentIncompleteMessageWithcpd = txtContentIncompleteMessageWithcpd;
    this.txtContentIncompleteMessageWithoutcpd = txtContentIncompleteMessageWithoutcpd;
    this.txtContentIncompleteSkip = txtContentIncompleteSkip;
    this.txtContentInfoIcons = txtContentInfoIcons;
    this.txtContentInfoNonmediaPopupSeekTime = txtContentInfoNonmediaPopupSeekTime;
    this.txtContentInfoPopupSeekTime = txtContentInfoPopupSeekTime;
    this.txtCourseCompleteContinue = txtCourseCompleteContinue;
    this.txtCourseGoodjobTitle = txtCourseGoodjobTitle;
    this.txtCourseIncompleteLaunchAgain = txtCourseIncompleteLaunchAgain;
    this.txtCourseIncompleteMessageWithcpd = txtCourseIncompleteMessageWithcpd;
    this.txtCourseIncompleteMessageWithoutcpd = txtCourseIncompleteMessageWithoutcpd;
    this.txtCourseIncompleteSkip = txtCourseIncompleteSkip;
    this.txtCourseLaunchNext = txtCourseLaunchNext;
    this.txtCpdPointsContentIncomplete = txtCpdPointsContentIncomplete;
    this.txtCpdPointsCourseIncomplete = txtCpdPointsCourseIncomplete;
    this.txtFilterSelectedFileType = txtFilterSelectedFileType;
    this.txtGoodjobTitle = txtGoodjobTitle;
    this.txtIncompletedReferenceName = txtIncompletedReferenceName;
    this.txtIncompletedReferenceTitle = txtIncompletedReferenceTitle;
    this.txtInfoContentStatus = txtInfoContentStatus;
    this.txtInfoContinueBtn = txtInfoContinueBtn;
    this.txtInfoCpdPointIcon = txtInfoCpdPointIcon;
    this.txtInfoCpdPoints = txtInfoCpdPoints;
    this.txtInfoCpdPointsContentComplete = txtInfoCpdPointsContentComplete;
    this.txtInfoCpdPointsCourseComplete = txtInfoCpdPointsCourseComplete;
    this.txtInfoCpdPointsReferenceComplete = txtInfoCpdPointsReferenceComplete;
    this.txtInfoCpdPointsReferenceIncomplete = txtInfoCpdPointsReferenceIncomplete;
    this.txtInfoViewCurriculumBtn = txtInfoViewCurriculumBtn;
    this.txtOpenFilterDownArrow = txtOpenFilterDownArrow;
    this.txtPopupContentCompleteMessageWithcpd = txtPopupContentCompleteMessageWithcpd;
    this.txtPopupContentCompleteMessageWithoutcpd = txtPopupContentCompleteMessageWithoutcpd;
    this.txtPopupContentDescription = txtPopupContentDescription;
    this.txtPopupContentName = txtPopupContentName;
    this.txtPopupCourseCompleteMessageWithcpd = txtPopupCourseCompleteMessageWithcpd;
    this.txtPopupCourseCompleteMessageWithoutcpd = txtPopupCourseCompleteMessageWithoutcpd;
    this.txtPopupReferenceCompleteMessageWithcpd = txtPopupReferenceCompleteMessageWithcpd;
    this.txtPopupReferenceCompleteMessageWithoutcpd = txtPopupReferenceCompleteMessageWithoutcpd;
    this.txtPopupReferenceIncompleteMessageWithcpd = txtPopupReferenceIncompleteMessageWithcpd;
    this.txtPopupReferenceIncompleteMessageWithoutcpd = txtPopupReferenceIncompleteMessageWithoutcpd;
    this.txtReferenceIncompleteSkipForNow = txtReferenceIncompleteSkipForNow;
    this.txtReferenceMarkAsComplete = txtReferenceMarkAsComplete;
    this.txtReferenceOpenAgain = txtReferenceOpenAgain;
    this.txtReferenceSkipForNow = txtReferenceSkipForNow;
    this.txtSearchOfflineDataIcon = txtSearchOfflineDataIcon;
    this.txtSyncOfflineDataIcon = txtSyncOfflineDataIcon;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type, so callers get
   * the layout class without a cast. It returns the same instance that bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is inflated detached. As LayoutInflater does with a null parent, the
   * root element's layout_ attributes are not turned into LayoutParams, and the returned view is
   * not attached anywhere.
   */
  @NonNull
  public static OfflineContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it is dereferenced directly at
   * the addView call. When it is false, parent may be null and only shapes the root's
   * LayoutParams.
   */
  @NonNull
  public static OfflineContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, even when attaching, because LayoutInflater.inflate
    // returns the parent rather than the inflated view when it attaches, and bind needs the layout
    // root. The parent is still passed so the root gets LayoutParams generated by that parent.
    View root = inflater.inflate(R.layout.fragment_offline_content, parent, false);
    // Attaching happens before binding, so if bind then throws for a missing view, the root has
    // already been added to parent and stays there.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated root, so any view removed from fragment_offline_content
    // shows up here as the missing-view exception.
    return bind(root);
  }

  /**
   * Works on any view that is the root of fragment_offline_content, not only one inflated by this
   * class. Each of the 86 lookups searches the root's descendants with
   * ViewBindings.findChildViewById, which yields null when no descendant has the id. The first
   * null jumps past the block to the exception, and only a complete set reaches the constructor.
   */
  @NonNull
  public static OfflineContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the first missing view.
    int id;
    // A labelled block used as a forward jump: break missingId leaves the block and lands on the
    // exception code after it. The block can only finish by return, so leaving it means a lookup
    // failed. The String declared after the block has the same name, but Java keeps labels and
    // variables in separate namespaces, so they do not clash.
    missingId: {
      // id is reassigned before every lookup, so at a break it holds the id that failed. For
      // example, if btn_get_offline_courses_filter is absent, the first lookup passes, id becomes
      // the filter id, and the message names that one.
      id = R.id.btn_get_offline_courses;
      // The generic result is narrowed by assigning it to an AppCompatButton variable. A view of
      // another type at this id throws ClassCastException here instead of reaching the
      // missing-view path.
      AppCompatButton btnGetOfflineCourses = ViewBindings.findChildViewById(rootView, id);
      // A null result ends binding at once and later ids are not checked, so a layout missing
      // several views reports only the first one in this order.
      if (btnGetOfflineCourses == null) {
        break missingId;
      }

      id = R.id.btn_get_offline_courses_filter;
      AppCompatButton btnGetOfflineCoursesFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnGetOfflineCoursesFilter == null) {
        break missingId;
      }

      id = R.id.edt_search_offline_data;
      // Requires AppCompatEditText, so a platform EditText at this id fails the implicit cast.
      AppCompatEditText edtSearchOfflineData = ViewBindings.findChildViewById(rootView, id);
      if (edtSearchOfflineData == null) {
        break missingId;
      }

      id = R.id.img_content_info_thumbnail;
      // ImageView variables accept any ImageView subclass, so only an absent id or a non-image
      // view at this id stops bind here.
      ImageView imgContentInfoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgContentInfoThumbnail == null) {
        break missingId;
      }

      id = R.id.img_course_complete;
      ImageView imgCourseComplete = ViewBindings.findChildViewById(rootView, id);
      if (imgCourseComplete == null) {
        break missingId;
      }

      id = R.id.img_course_incomplete;
      ImageView imgCourseIncomplete = ViewBindings.findChildViewById(rootView, id);
      if (imgCourseIncomplete == null) {
        break missingId;
      }

      id = R.id.img_offline_page_profile_pic;
      ImageView imgOfflinePageProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (imgOfflinePageProfilePic == null) {
        break missingId;
      }

      id = R.id.img_portal_logo_offline_page;
      // The only image lookup typed AppCompatImageView. A platform ImageView at this id fails the
      // cast, even though the other image ids would accept it.
      AppCompatImageView imgPortalLogoOfflinePage = ViewBindings.findChildViewById(rootView, id);
      if (imgPortalLogoOfflinePage == null) {
        break missingId;
      }

      id = R.id.img_video_complete;
      ImageView imgVideoComplete = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoComplete == null) {
        break missingId;
      }

      id = R.id.img_video_incomplete;
      ImageView imgVideoIncomplete = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoIncomplete == null) {
        break missingId;
      }

      id = R.id.linear_actionbar_offline_fragment;
      // LinearLayoutCompat does not extend LinearLayout, so this lookup and the LinearLayout
      // lookups below are not interchangeable.
      LinearLayoutCompat linearActionbarOfflineFragment = ViewBindings.findChildViewById(rootView, id);
      if (linearActionbarOfflineFragment == null) {
        break missingId;
      }

      id = R.id.linear_content_complete_btn_diveder;
      // Each LinearLayout lookup from here accepts LinearLayout and its subclasses. A missing id
      // is reported as the missing-view exception, and a wrong type raises ClassCastException.
      LinearLayout linearContentCompleteBtnDiveder = ViewBindings.findChildViewById(rootView, id);
      if (linearContentCompleteBtnDiveder == null) {
        break missingId;
      }

      id = R.id.linear_course_complete_btn_diveder;
      LinearLayout linearCourseCompleteBtnDiveder = ViewBindings.findChildViewById(rootView, id);
      if (linearCourseCompleteBtnDiveder == null) {
        break missingId;
      }

      id = R.id.linear_cpd_points_content_complete;
      LinearLayout linearCpdPointsContentComplete = ViewBindings.findChildViewById(rootView, id);
      if (linearCpdPointsContentComplete == null) {
        break missingId;
      }

      id = R.id.linear_cpd_points_content_incomplete;
      LinearLayout linearCpdPointsContentIncomplete = ViewBindings.findChildViewById(rootView, id);
      if (linearCpdPointsContentIncomplete == null) {
        break missingId;
      }

      id = R.id.linear_cpd_points_course_complete;
      LinearLayout linearCpdPointsCourseComplete = ViewBindings.findChildViewById(rootView, id);
      if (linearCpdPointsCourseComplete == null) {
        break missingId;
      }

      id = R.id.linear_cpd_points_course_incomplete;
      LinearLayout linearCpdPointsCourseIncomplete = ViewBindings.findChildViewById(rootView, id);
      if (linearCpdPointsCourseIncomplete == null) {
        break missingId;
      }

      id = R.id.linear_cpd_points_reference_complete;
      LinearLayout linearCpdPointsReferenceComplete = ViewBindings.findChildViewById(rootView, id);
      if (linearCpdPointsReferenceComplete == null) {
        break missingId;
      }

      id = R.id.linear_cpd_points_reference_incomplete;
      LinearLayout linearCpdPointsReferenceIncomplete = ViewBindings.findChildViewById(rootView, id);
      if (linearCpdPointsReferenceIncomplete == null) {
        break missingId;
      }

      id = R.id.linear_offline_filter_spinner;
      LinearLayout linearOfflineFilterSpinner = ViewBindings.findChildViewById(rootView, id);
      if (linearOfflineFilterSpinner == null) {
        break missingId;
      }

      id = R.id.linear_offline_filters;
      LinearLayout linearOfflineFilters = ViewBindings.findChildViewById(rootView, id);
      if (linearOfflineFilters == null) {
        break missingId;
      }

      id = R.id.list_offline_file_types;
      // The ListView, ProgressBar and RecyclerView lookups each require their declared class or a
      // subclass. The RecyclerView is the androidx class imported above.
      ListView listOfflineFileTypes = ViewBindings.findChildViewById(rootView, id);
      if (listOfflineFileTypes == null) {
        break missingId;
      }

      id = R.id.progress_sync_offline_data;
      ProgressBar progressSyncOfflineData = ViewBindings.findChildViewById(rootView, id);
      if (progressSyncOfflineData == null) {
        break missingId;
      }

      id = R.id.recycler_offline_data;
      RecyclerView recyclerOfflineData = ViewBindings.findChildViewById(rootView, id);
      if (recyclerOfflineData == null) {
        break missingId;
      }

      id = R.id.relative_info_popup;
      // Eleven RelativeLayout lookups follow from here. All are required, so removing any one of
      // them from the layout makes bind throw, whether or not callers use that field.
      RelativeLayout relativeInfoPopup = ViewBindings.findChildViewById(rootView, id);
      if (relativeInfoPopup == null) {
        break missingId;
      }

      id = R.id.relative_no_offline_data;
      RelativeLayout relativeNoOfflineData = ViewBindings.findChildViewById(rootView, id);
      if (relativeNoOfflineData == null) {
        break missingId;
      }

      id = R.id.relative_no_offline_data_by_filter;
      RelativeLayout relativeNoOfflineDataByFilter = ViewBindings.findChildViewById(rootView, id);
      if (relativeNoOfflineDataByFilter == null) {
        break missingId;
      }

      id = R.id.relative_no_offline_data_by_search;
      RelativeLayout relativeNoOfflineDataBySearch = ViewBindings.findChildViewById(rootView, id);
      if (relativeNoOfflineDataBySearch == null) {
        break missingId;
      }

      id = R.id.relative_popup_course_complete;
      RelativeLayout relativePopupCourseComplete = ViewBindings.findChildViewById(rootView, id);
      if (relativePopupCourseComplete == null) {
        break missingId;
      }

      id = R.id.relative_popup_course_incomplete;
      RelativeLayout relativePopupCourseIncomplete = ViewBindings.findChildViewById(rootView, id);
      if (relativePopupCourseIncomplete == null) {
        break missingId;
      }

      id = R.id.relative_popup_reference_complete;
      RelativeLayout relativePopupReferenceComplete = ViewBindings.findChildViewById(rootView, id);
      if (relativePopupReferenceComplete == null) {
        break missingId;
      }

      id = R.id.relative_popup_reference_incomplete;
      RelativeLayout relativePopupReferenceIncomplete = ViewBindings.findChildViewById(rootView, id);
      if (relativePopupReferenceIncomplete == null) {
        break missingId;
      }

      id = R.id.relative_popup_video_complete;
      RelativeLayout relativePopupVideoComplete = ViewBindings.findChildViewById(rootView, id);
      if (relativePopupVideoComplete == null) {
        break missingId;
      }

      id = R.id.relative_popup_video_incomplete;
      RelativeLayout relativePopupVideoIncomplete = ViewBindings.findChildViewById(rootView, id);
      if (relativePopupVideoIncomplete == null) {
        break missingId;
      }

      id = R.id.relative_sync_data;
      RelativeLayout relativeSyncData = ViewBindings.findChildViewById(rootView, id);
      if (relativeSyncData == null) {
        break missingId;
      }

      id = R.id.txt_close_search_offline_data_icon;
      // The remaining 51 lookups are typed TextView, the widest type in this method, so an
      // AppCompatTextView or Button at these ids passes.
      TextView txtCloseSearchOfflineDataIcon = ViewBindings.findChildViewById(rootView, id);
      if (txtCloseSearchOfflineDataIcon == null) {
        break missingId;
      }

      id = R.id.txt_completed_reference_name;
      TextView txtCompletedReferenceName = ViewBindings.findChildViewById(rootView, id);
      if (txtCompletedReferenceName == null) {
        break missingId;
      }

      id = R.id.txt_completed_reference_title;
      TextView txtCompletedReferenceTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCompletedReferenceTitle == null) {
        break missingId;
      }

      id = R.id.txt_content_complete_continue;
      TextView txtContentCompleteContinue = ViewBindings.findChildViewById(rootView, id);
      if (txtContentCompleteContinue == null) {
        break missingId;
      }

      id = R.id.txt_content_complete_launch_next;
      TextView txtContentCompleteLaunchNext = ViewBindings.findChildViewById(rootView, id);
      if (txtContentCompleteLaunchNext == null) {
        break missingId;
      }

      id = R.id.txt_content_incomplete_launch_again;
      TextView txtContentIncompleteLaunchAgain = ViewBindings.findChildViewById(rootView, id);
      if (txtContentIncompleteLaunchAgain == null) {
        break missingId;
      }

      id = R.id.txt_content_incomplete_message_withcpd;
      // The Withcpd and Withoutcpd views are looked up separately, and each must exist on its own;
      // having only one of the pair makes bind throw.
      TextView txtContentIncompleteMessageWithcpd = ViewBindings.findChildViewById(rootView, id);
      if (txtContentIncompleteMessageWithcpd == null) {
        break missingId;
      }

      id = R.id.txt_content_incomplete_message_withoutcpd;
      TextView txtContentIncompleteMessageWithoutcpd = ViewBindings.findChildViewById(rootView, id);
      if (txtContentIncompleteMessageWithoutcpd == null) {
        break missingId;
      }

      id = R.id.txt_content_incomplete_skip;
      TextView txtContentIncompleteSkip = ViewBindings.findChildViewById(rootView, id);
      if (txtContentIncompleteSkip == null) {
        break missingId;
      }

      id = R.id.txt_content_info_icons;
      TextView txtContentInfoIcons = ViewBindings.findChildViewById(rootView, id);
      if (txtContentInfoIcons == null) {
        break missingId;
      }

      id = R.id.txt_content_info_nonmedia_popup_seek_time;
      // The two seek-time views come from different ids, but both are TextView, so the compiler
      // cannot catch them being swapped in the constructor call.
      TextView txtContentInfoNonmediaPopupSeekTime = ViewBindings.findChildViewById(rootView, id);
      if (txtContentInfoNonmediaPopupSeekTime == null) {
        break missingId;
      }

      id = R.id.txt_content_info_popup_seek_time;
      TextView txtContentInfoPopupSeekTime = ViewBindings.findChildViewById(rootView, id);
      if (txtContentInfoPopupSeekTime == null) {
        break missingId;
      }

      id = R.id.txt_course_complete_continue;
      TextView txtCourseCompleteContinue = ViewBindings.findChildViewById(rootView, id);
      if (txtCourseCompleteContinue == null) {
        break missingId;
      }

      id = R.id.txt_course_goodjob_title;
      TextView txtCourseGoodjobTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCourseGoodjobTitle == null) {
        break missingId;
      }

      id = R.id.txt_course_incomplete_launch_again;
      TextView txtCourseIncompleteLaunchAgain = ViewBindings.findChildViewById(rootView, id);
      if (txtCourseIncompleteLaunchAgain == null) {
        break missingId;
      }

      id = R.id.txt_course_incomplete_message_withcpd;
      TextView txtCourseIncompleteMessageWithcpd = ViewBindings.findChildViewById(rootView, id);
      if (txtCourseIncompleteMessageWithcpd == null) {
        break missingId;
      }

      id = R.id.txt_course_incomplete_message_withoutcpd;
      TextView txtCourseIncompleteMessageWithoutcpd = ViewBindings.findChildViewById(rootView, id);
      if (txtCourseIncompleteMessageWithoutcpd == null) {
        break missingId;
      }

      id = R.id.txt_course_incomplete_skip;
      TextView txtCourseIncompleteSkip = ViewBindings.findChildViewById(rootView, id);
      if (txtCourseIncompleteSkip == null) {
        break missingId;
      }

      id = R.id.txt_course_launch_next;
      TextView txtCourseLaunchNext = ViewBindings.findChildViewById(rootView, id);
      if (txtCourseLaunchNext == null) {
        break missingId;
      }

      id = R.id.txt_cpd_points_content_incomplete;
      TextView txtCpdPointsContentIncomplete = ViewBindings.findChildViewById(rootView, id);
      if (txtCpdPointsContentIncomplete == null) {
        break missingId;
      }

      id = R.id.txt_cpd_points_course_incomplete;
      TextView txtCpdPointsCourseIncomplete = ViewBindings.findChildViewById(rootView, id);
      if (txtCpdPointsCourseIncomplete == null) {
        break missingId;
      }

      id = R.id.txt_filter_selected_file_type;
      TextView txtFilterSelectedFileType = ViewBindings.findChildViewById(rootView, id);
      if (txtFilterSelectedFileType == null) {
        break missingId;
      }

      id = R.id.txt_goodjob_title;
      TextView txtGoodjobTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtGoodjobTitle == null) {
        break missingId;
      }

      id = R.id.txt_incompleted_reference_name;
      TextView txtIncompletedReferenceName = ViewBindings.findChildViewById(rootView, id);
      if (txtIncompletedReferenceName == null) {
        break missingId;
      }

      id = R.id.txt_incompleted_reference_title;
      TextView txtIncompletedReferenceTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtIncompletedReferenceTitle == null) {
        break missingId;
      }

      id = R.id.txt_info_content_status;
      TextView txtInfoContentStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoContentStatus == null) {
        break missingId;
      }

      id = R.id.txt_info_continue_btn;
      TextView txtInfoContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoContinueBtn == null) {
        break missingId;
      }

      id = R.id.txt_info_cpd_point_icon;
      TextView txtInfoCpdPointIcon = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoCpdPointIcon == null) {
        break missingId;
      }

      id = R.id.txt_info_cpd_points;
      TextView txtInfoCpdPoints = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoCpdPoints == null) {
        break missingId;
      }

      id = R.id.txt_info_cpd_points_content_complete;
      TextView txtInfoCpdPointsContentComplete = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoCpdPointsContentComplete == null) {
        break missingId;
      }

      id = R.id.txt_info_cpd_points_course_complete;
      TextView txtInfoCpdPointsCourseComplete = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoCpdPointsCourseComplete == null) {
        break missingId;
      }

      id = R.id.txt_info_cpd_points_reference_complete;
      TextView txtInfoCpdPointsReferenceComplete = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoCpdPointsReferenceComplete == null) {
        break missingId;
      }

      id = R.id.txt_info_cpd_points_reference_incomplete;
      TextView txtInfoCpdPointsReferenceIncomplete = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoCpdPointsReferenceIncomplete == null) {
        break missingId;
      }

      id = R.id.txt_info_view_curriculum_btn;
      TextView txtInfoViewCurriculumBtn = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoViewCurriculumBtn == null) {
        break missingId;
      }

      id = R.id.txt_open_filter_down_arrow;
      TextView txtOpenFilterDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (txtOpenFilterDownArrow == null) {
        break missingId;
      }

      id = R.id.txt_popup_content_complete_message_withcpd;
      TextView txtPopupContentCompleteMessageWithcpd = ViewBindings.findChildViewById(rootView, id);
      if (txtPopupContentCompleteMessageWithcpd == null) {
        break missingId;
      }

      id = R.id.txt_popup_content_complete_message_withoutcpd;
      TextView txtPopupContentCompleteMessageWithoutcpd = ViewBindings.findChildViewById(rootView, id);
      if (txtPopupContentCompleteMessageWithoutcpd == null) {
        break missingId;
      }

      id = R.id.txt_popup_content_description;
      TextView txtPopupContentDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtPopupContentDescription == null) {
        break missingId;
      }

      id = R.id.txt_popup_content_name;
      TextView txtPopupContentName = ViewBindings.findChildViewById(rootView, id);
      if (txtPopupContentName == null) {
        break missingId;
      }

      id = R.id.txt_popup_course_complete_message_withcpd;
      TextView txtPopupCourseCompleteMessageWithcpd = ViewBindings.findChildViewById(rootView, id);
      if (txtPopupCourseCompleteMessageWithcpd == null) {
        break missingId;
      }

      id = R.id.txt_popup_course_complete_message_withoutcpd;
      TextView txtPopupCourseCompleteMessageWithoutcpd = ViewBindings.findChildViewById(rootView, id);
      if (txtPopupCourseCompleteMessageWithoutcpd == null) {
        break missingId;
      }

      id = R.id.txt_popup_reference_complete_message_withcpd;
      TextView txtPopupReferenceCompleteMessageWithcpd = ViewBindings.findChildViewById(rootView, id);
      if (txtPopupReferenceCompleteMessageWithcpd == null) {
        break missingId;
      }

      id = R.id.txt_popup_reference_complete_message_withoutcpd;
      TextView txtPopupReferenceCompleteMessageWithoutcpd = ViewBindings.findChildViewById(rootView, id);
      if (txtPopupReferenceCompleteMessageWithoutcpd == null) {
        break missingId;
      }

      id = R.id.txt_popup_reference_incomplete_message_withcpd;
      TextView txtPopupReferenceIncompleteMessageWithcpd = ViewBindings.findChildViewById(rootView, id);
      if (txtPopupReferenceIncompleteMessageWithcpd == null) {
        break missingId;
      }

      id = R.id.txt_popup_reference_incomplete_message_withoutcpd;
      TextView txtPopupReferenceIncompleteMessageWithoutcpd = ViewBindings.findChildViewById(rootView, id);
      if (txtPopupReferenceIncompleteMessageWithoutcpd == null) {
        break missingId;
      }

      id = R.id.txt_reference_incomplete_skip_for_now;
      TextView txtReferenceIncompleteSkipForNow = ViewBindings.findChildViewById(rootView, id);
      if (txtReferenceIncompleteSkipForNow == null) {
        break missingId;
      }

      id = R.id.txt_reference_mark_as_complete;
      TextView txtReferenceMarkAsComplete = ViewBindings.findChildViewById(rootView, id);
      if (txtReferenceMarkAsComplete == null) {
        break missingId;
      }

      id = R.id.txt_reference_open_again;
      TextView txtReferenceOpenAgain = ViewBindings.findChildViewById(rootView, id);
      if (txtReferenceOpenAgain == null) {
        break missingId;
      }

      id = R.id.txt_reference_skip_for_now;
      TextView txtReferenceSkipForNow = ViewBindings.findChildViewById(rootView, id);
      if (txtReferenceSkipForNow == null) {
        break missingId;
      }

      id = R.id.txt_search_offline_data_icon;
      TextView txtSearchOfflineDataIcon = ViewBindings.findChildViewById(rootView, id);
      if (txtSearchOfflineDataIcon == null) {
        break missingId;
      }

      id = R.id.txt_sync_offline_data_icon;
      // This is the last lookup, so getting past it means all 86 views were found.
      TextView txtSyncOfflineDataIcon = ViewBindings.findChildViewById(rootView, id);
      if (txtSyncOfflineDataIcon == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child lookup, so a root of another
      // type fails with ClassCastException after all lookups succeed, not with the missing-view
      // message. Arguments follow the constructor's parameter order.
      return new OfflineContentBinding((ConstraintLayout) rootView, btnGetOfflineCourses,
          btnGetOfflineCoursesFilter, edtSearchOfflineData, imgContentInfoThumbnail,
          imgCourseComplete, imgCourseIncomplete, imgOfflinePageProfilePic, imgPortalLogoOfflinePage,
          imgVideoComplete, imgVideoIncomplete, linearActionbarOfflineFragment,
          linearContentCompleteBtnDiveder, linearCourseCompleteBtnDiveder,
          linearCpdPointsContentComplete, linearCpdPointsContentIncomplete,
          linearCpdPointsCourseComplete, linearCpdPointsCourseIncomplete,
          linearCpdPointsReferenceComplete, linearCpdPointsReferenceIncomplete,
          linearOfflineFilterSpinner, linearOfflineFilters, listOfflineFileTypes,
          progressSyncOfflineData, recyclerOfflineData, relativeInfoPopup, relativeNoOfflineData,
          relativeNoOfflineDataByFilter, relativeNoOfflineDataBySearch, relativePopupCourseComplete,
          relativePopupCourseIncomplete, relativePopupReferenceComplete,
          relativePopupReferenceIncomplete, relativePopupVideoComplete,
          relativePopupVideoIncomplete, relativeSyncData, txtCloseSearchOfflineDataIcon,
          txtCompletedReferenceName, txtCompletedReferenceTitle, txtContentCompleteContinue,
          txtContentCompleteLaunchNext, txtContentIncompleteLaunchAgain,
          txtContentIncompleteMessageWithcpd, txtContentIncompleteMessageWithoutcpd,
          txtContentIncompleteSkip, txtContentInfoIcons, txtContentInfoNonmediaPopupSeekTime,
          txtContentInfoPopupSeekTime, txtCourseCompleteContinue, txtCourseGoodjobTitle,
          txtCourseIncompleteLaunchAgain, txtCourseIncompleteMessageWithcpd,
          txtCourseIncompleteMessageWithoutcpd, txtCourseIncompleteSkip, txtCourseLaunchNext,
          txtCpdPointsContentIncomplete, txtCpdPointsCourseIncomplete, txtFilterSelectedFileType,
          txtGoodjobTitle, txtIncompletedReferenceName, txtIncompletedReferenceTitle,
          txtInfoContentStatus, txtInfoContinueBtn, txtInfoCpdPointIcon, txtInfoCpdPoints,
          txtInfoCpdPointsContentComplete, txtInfoCpdPointsCourseComplete,
          txtInfoCpdPointsReferenceComplete, txtInfoCpdPointsReferenceIncomplete,
          txtInfoViewCurriculumBtn, txtOpenFilterDownArrow, txtPopupContentCompleteMessageWithcpd,
          txtPopupContentCompleteMessageWithoutcpd, txtPopupContentDescription,
          txtPopupContentName, txtPopupCourseCompleteMessageWithcpd,
          txtPopupCourseCompleteMessageWithoutcpd, txtPopupReferenceCompleteMessageWithcpd,
          txtPopupReferenceCompleteMessageWithoutcpd, txtPopupReferenceIncompleteMessageWithcpd,
          txtPopupReferenceIncompleteMessageWithoutcpd, txtReferenceIncompleteSkipForNow,
          txtReferenceMarkAsComplete, txtReferenceOpenAgain, txtReferenceSkipForNow,
          txtSearchOfflineDataIcon, txtSyncOfflineDataIcon);
    }
    // Reached only through a break. getResourceName turns the failing id into its full resource
    // name, in the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException signals a missing view. It propagates out of bind and out of both
    // inflate methods, neither of which catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
