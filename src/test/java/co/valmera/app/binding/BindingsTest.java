/*
 * Checks the app's generated data binding and view binding classes under Robolectric. Each layout
 * is inflated with a themed inflater against a detached FrameLayout parent. assertAllViewsBound
 * then reads every public field by reflection, requires it to be non-null and to have the
 * binding's root among its ancestors, and recurses into included bindings against their own roots.
 * Variable tests set values, idle the main looper, and only then read the views, because the
 * setters schedule their rebind there. The last test removes a required view to see how bind
 * reports it.
 */
package co.valmera.app.binding;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import co.lynde.uknip.R;
import co.valmera.app.data.model.bundlerecommendation.Key;
import co.valmera.app.data.model.bundlerecommendation.Label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every binding class inflates (or binds) its layout, every view field it exposes is a view of
 * that tree, includes get their own bindings, and variables reach their views on the rebind the
 * setters post to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    private LayoutInflater inflater;
    private ViewGroup parent;

    @Before
    public void setUp() {
        // Layouts are inflated against AppTheme, so the theme attributes they reference resolve as
        // they do in the app.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        inflater = LayoutInflater.from(context);
        // The parent lets inflation build the root's layout params. With attachToRoot false it
        // never receives the views, except in the one test that passes true.
        parent = new FrameLayout(context);
    }

    private <T extends ViewDataBinding> T inflate(int layoutId) {
        // The result is an unchecked generic assignment: the binding type declared by the caller
        // must match the layout, or a ClassCastException appears at the call site.
        T binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
        // getBinding returns the binding stored on the root during inflation, and being the same
        // instance shows that this root carries it.
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        assertAllViewsBound(binding);
        return binding;
    }

    /**
     * idle runs every task queued on the main looper at the current time, which includes the
     * pending rebinds.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void messagePanelAndChatRowBindTheirIncludes() {
        MessagePanelBinding panel = inflate(R.layout.message_panel);
        assertSame(panel.llMessageInput, panel.getRoot());
        assertEquals(R.id.etInputMessage, panel.etInputMessage.getId());
        assertEquals(R.id.ibSend, panel.ibSend.getId());

        ChatLayoutBinding row = inflate(R.layout.rv_chat_layout);
        // The three message variants are gone as inflated, yet their include bindings exist and
        // still accept variables.
        assertEquals(View.GONE, row.layoutMessageSent.getRoot().getVisibility());
        assertEquals(View.GONE, row.layoutMessageReceived.getRoot().getVisibility());
        assertEquals(View.GONE, row.layoutRaisedHand.getRoot().getVisibility());
        row.layoutMessageReceived.setName("Asha Rao");
        row.layoutMessageReceived.setMessage("Open page 12");
        row.layoutMessageReceived.setTitle("10:15 AM");
        row.layoutMessageSent.setMessage("Done");
        row.layoutMessageSent.setTime("10:16 AM");
        row.layoutRaisedHand.setName("Ravi Kumar");
        row.layoutRaisedHand.setMessage("raised a hand");
        // This empty check pins the deferred rebind: a setter that wrote the view at once would
        // fail here, before idle.
        assertEquals("", text(row.layoutMessageReceived.tvName));
        idle();
        assertEquals("Asha Rao", text(row.layoutMessageReceived.tvName));
        assertEquals("Open page 12", text(row.layoutMessageReceived.tvMessage));
        assertEquals("10:15 AM", text(row.layoutMessageReceived.tvTitle));
        assertEquals("Done", text(row.layoutMessageSent.tvMessage));
        assertEquals("10:16 AM", text(row.layoutMessageSent.tvTime));
        assertEquals("Ravi Kumar", text(row.layoutRaisedHand.tvName));
        assertEquals("raised a hand", text(row.layoutRaisedHand.tvMessage));
        // Only the class of the background drawable is checked, not its colour.
        assertTrue(row.layoutRaisedHand.llRaiseHandBG.getBackground() instanceof GradientDrawable);
        assertEquals(R.id.ivInfo, row.layoutRaisedHand.ivInfo.getId());
        assertEquals(R.id.cvCommentParent, row.layoutMessageReceived.cvCommentParent.getId());
    }

    @Test
    public void participantRow() {
        ParticipantItemBinding participant = inflate(R.layout.rv_room_layout);
        participant.setName("Ravi Kumar");
        participant.setSubtitle("is speaking");
        // setImage takes a drawable resource id, and the test only checks that the image view ends
        // up with a non-null drawable.
        participant.setImage(R.drawable.ic_bindings_mic_allow);
        idle();
        assertEquals("Ravi Kumar", text(participant.tvName));
        assertEquals("is speaking", text(participant.tvParticipantStatus));
        assertNotNull(participant.ivParticipantPic.getDrawable());
        assertEquals(R.id.iv_participant_pic, participant.ivParticipantPic.getId());
        assertEquals(R.id.tvAdmin, participant.tvAdmin.getId());
        assertEquals(R.id.ivMicAllow, participant.ivMicAllow.getId());
        assertEquals(R.id.ivMicDeny, participant.ivMicDeny.getId());
    }

    @Test
    public void bundlePickerRowsAndUploadSheet() {
        ItemTextBinding section = inflate(R.layout.item_section_layout);
        assertEquals(R.id.textView, section.textView.getId());

        HeaderBinding header = inflate(R.layout.item_header_bundle_layout);
        header.setHeading("Build your bundle");
        header.setEmblemText("Save more together");
        idle();
        // The getter returns the stored variable, and the view check after it confirms that the
        // rebind copied the value into tvHeading.
        assertEquals("Build your bundle", header.getHeading());
        assertEquals("Build your bundle", text(header.tvHeading));
        assertEquals("Save more together", text(header.tvEmblem));

        ItemCourseBundleBinding course = inflate(R.layout.item_recommend_course);
        // Key and Label are plain models. The course row reads the name, the description and the
        // nested label's text through the one key variable.
        Key key = new Key();
        key.setName("Algebra Basics");
        key.setCourseDescription("20 lessons");
        Label label = new Label();
        label.setText("Bestseller");
        key.setLabel(label);
        course.setKey(key);
        idle();
        assertEquals("Algebra Basics", text(course.tvCourseName));
        assertEquals("20 lessons", text(course.tvCourseDescription));
        assertEquals("Bestseller", text(course.tvLabelText));
        // Field names here differ from the ids they hold, for example ivCourseImage is
        // img_Thumbnail, so each pairing is checked by id.
        assertEquals(R.id.img_Thumbnail, course.ivCourseImage.getId());
        assertEquals(R.id.iv_course_cart_status, course.ivAddRemove.getId());
        assertEquals(R.id.tv_course_cart_status, course.tvAddRemoveText.getId());
        assertEquals(R.id.tv_left_label, course.tvTagText.getId());
        assertEquals(R.id.ll_left_label, course.llTagLayout.getId());
        assertEquals(R.id.iv_left_label_triangle, course.ivTriangle.getId());
        assertEquals(R.id.tv_price_text, course.tvPriceText.getId());

        // The sheet's fields do not match their ids either, for example cameraOption is
        // take_pictures and fileOption is add_images, and these asserts fix that mapping.
        ShareOptionsBinding sheet = inflate(R.layout.layout_bottomsheet_upload_que_paper);
        assertEquals(R.id.close_button, sheet.closeOption.getId());
        assertEquals(R.id.take_pictures, sheet.cameraOption.getId());
        assertEquals(R.id.upload_pdfs, sheet.galleryOption.getId());
        assertEquals(R.id.add_images, sheet.fileOption.getId());
    }

    @Test
    public void screenBindingsWithoutVariables() {
        LiveHeaderBinding header = inflate(R.layout.video_top_menu_layout);
        assertEquals(R.id.tvTimeElapsed, header.tvTimeElapsed.getId());
        SessionControlsBinding controls = inflate(R.layout.video_bottom_menu_layout_new);
        assertEquals(R.id.ivEndCall, controls.ivEndCall.getId());
        assertEquals(R.id.tvNewMessageCount, controls.tvNewMessageCount.getId());
        CardBinding card = inflate(R.layout.layout_card);
        assertEquals(R.id.btn, card.btn.getId());
        OnboardingBinding onboarding = inflate(R.layout.activity_onboarding);
        assertEquals(R.id.view_pager_indicator, onboarding.viewPagerIndicator.getId());
        SignUpBinding signUp = inflate(R.layout.activity_sign_up);
        assertEquals(R.id.btnNext, signUp.btnNext.getId());
        assertEquals(R.id.parent_group, signUp.parentGroup.getId());

        // These bindings are built through their own static inflate rather than DataBindingUtil,
        // so the helper's getBinding check does not apply and assertAllViewsBound is called
        // directly.
        FragmentLoginPagerBinding pager = FragmentLoginPagerBinding.inflate(inflater, parent, false);
        assertAllViewsBound(pager);
        assertEquals(R.id.tv_page_info, pager.tvPageInfo.getId());
        // This overload takes only the inflater, so the root is built with no parent.
        GrowInstituteTooltipLayoutBinding tooltip = GrowInstituteTooltipLayoutBinding.inflate(inflater);
        assertAllViewsBound(tooltip);
        assertSame(tooltip.rootLayout, tooltip.getRoot());
        assertEquals(R.id.gotIt, tooltip.gotIt.getId());
    }

    @Test
    public void viewBindingsFindEveryView() {
        BatchListBinding batchList = BatchListBinding.inflate(inflater, parent, false);
        // The swipe layout is the binding's root itself: the field and getRoot return the same
        // view.
        assertSame(batchList.getRoot(), batchList.swipeRefreshLayout);
        // layoutBatch is an included binding that holds its own include, so this id is checked two
        // include levels down.
        assertEquals(R.id.ll_help_videos_center, batchList.layoutBatch.llHelpVideosCenter.getRoot().getId());
        // With attachToRoot true the card is added to parent, so its root's parent is the
        // FrameLayout, while every other binding here stays detached.
        ItemBatchListBinding batch = ItemBatchListBinding.inflate(inflater, parent, true);
        assertSame(parent, batch.getRoot().getParent());
        // Each binding is inflated once and checked only for structure, so a new view binding is
        // covered only when its inflate call is added to this array.
        Object[] bindings = {
                batchList,
                batch,
                ActivityAllBatchesBinding.inflate(inflater, parent, false),
                BatchDetailsBinding.inflate(inflater, parent, false),
                FragmentLoginSignupBinding.inflate(inflater, parent, false),
                FragmentOtpBinding.inflate(inflater, parent, false),
                FragmentPracticeTestQuestionPaperBinding.inflate(inflater, parent, false),
                ItemPracticeTestAttachmentBinding.inflate(inflater, parent, false),
                LastLoginBinding.inflate(inflater, parent, false),
                LoginBinding.inflate(inflater, parent, false),
                LoginSheetBinding.inflate(inflater, parent, false),
        };
        for (Object binding : bindings) {
            assertAllViewsBound(binding);
        }
    }

    @Test
    public void aMissingViewIsReportedByItsFieldName() {
        // The layout is inflated plainly, without a binding, so that a view can be removed before
        // bind looks for it.
        View root = inflater.inflate(R.layout.fragment_otp, parent, false);
        View sendAgain = root.findViewById(R.id.tv_send_again);
        ((ViewGroup) sendAgain.getParent()).removeView(sendAgain);
        try {
            // bind is expected to throw a NullPointerException whose message names the field,
            // tvSendAgain, rather than the resource name tv_send_again.
            FragmentOtpBinding.bind(root);
            fail("bind accepted a layout without tv_send_again");
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: tvSendAgain", e.getMessage());
        }
        View card = inflater.inflate(R.layout.item_batch_list, parent, false);
        ((ViewGroup) card).removeView(card.findViewById(R.id.common_layout_footer));
        try {
            ItemBatchListBinding.bind(card);
            fail("bind accepted a layout without its footer");
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: commonLayoutFooter", e.getMessage());
        }
    }

    /**
     * Every public view field of the binding (and of the bindings it holds) is set and lies in the
     * binding's view tree.
     */
    private static void assertAllViewsBound(Object binding) {
        assertAllViewsBound(binding, rootOf(binding));
    }

    private static void assertAllViewsBound(Object binding, View root) {
        // getFields returns public fields, inherited ones included, and static constants are
        // skipped next, so only per-instance view and include fields are checked.
        for (Field field : binding.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // The name prefixes each failure message, for example
            // "ChatLayoutBinding.layoutRaisedHand".
            String name = binding.getClass().getSimpleName() + "." + field.getName();
            Object value;
            try {
                value = field.get(binding);
            } catch (IllegalAccessException e) {
                // A public field is expected to be readable, and an access failure becomes a test
                // failure carrying the field name.
                throw new AssertionError(name, e);
            }
            assertNotNull(name, value);
            // A View field passes when root is one of its ancestors or is the field itself.
            if (value instanceof View) {
                assertTrue(name + " is not in the binding's views", isWithin((View) value, root));
            } else {
                // An included layout's binding; BatchesBinding has no getRoot, so its views are
                // checked against the including root.
                View includedRoot = hasRoot(value) ? rootOf(value) : root;
                // An include's root must lie inside the outer root. Its own fields are then
                // checked against that include root, so a field cannot pass by sitting in a
                // sibling include.
                assertTrue(name + " is not in the binding's views", isWithin(includedRoot, root));
                // The recursion is as deep as the includes are nested.
                assertAllViewsBound(value, includedRoot);
            }
        }
    }

    private static boolean hasRoot(Object binding) {
        try {
            // getMethod finds only public methods, inherited ones included, and the exception
            // stands for the case where there is no getRoot.
            binding.getClass().getMethod("getRoot");
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private static View rootOf(Object binding) {
        try {
            // The reflective call works for any binding type, and an object with no getRoot fails
            // here with its class name.
            return (View) binding.getClass().getMethod("getRoot").invoke(binding);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(binding.getClass().getName() + " has no getRoot", e);
        }
    }

    /**
     * Walks up the parents until it meets root or leaves the view tree. A view two levels below
     * root returns true on the third check, and a detached view returns false once getParent
     * yields null or a parent that is not a View.
     */
    private static boolean isWithin(View view, View root) {
        View current = view;
        while (current != null) {
            if (current == root) {
                return true;
            }
            ViewParent next = current.getParent();
            current = next instanceof View ? (View) next : null;
        }
        return false;
    }
}
