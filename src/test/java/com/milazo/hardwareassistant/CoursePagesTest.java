/*
 * Robolectric tests cover the course pages opened from Moore8Activity: an enrolled course with
 * curriculum and playback, a course the user lacks with paged reviews, free enrolment, writing a
 * review, favourites, and a session the server refuses. Sign-in, menu switching, list rows, pulls
 * and typing come from CoursesTest's static helpers, so these tests depend on how those helpers
 * behave. open taps a list row and returns the course page it starts. icon reads which drawable a
 * curriculum row's pointer was made from. The server wait runs once per class, not before every
 * test.
 */
package com.milazo.hardwareassistant;

import static com.milazo.hardwareassistant.CoursesTest.list;
import static com.milazo.hardwareassistant.CoursesTest.menu;
import static com.milazo.hardwareassistant.CoursesTest.pull;
import static com.milazo.hardwareassistant.CoursesTest.rows;
import static com.milazo.hardwareassistant.CoursesTest.signIn;
import static com.milazo.hardwareassistant.CoursesTest.str;
import static com.milazo.hardwareassistant.CoursesTest.titles;
import static com.milazo.hardwareassistant.CoursesTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

/** Course pages against the replacement server: curriculum, playing, reviews, enrolment, favourites. */
@RunWith(RobolectricTestRunner.class)
public class CoursePagesTest {

    @BeforeClass
    public static void server() throws Exception {
        Home.waitForServer();
    }

    /**
     * Unlike CircuitsTest.text, this reads a view of a whole activity by id.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps row i of a course list; returns the course page that opens once the details arrive. */
    static <T extends Activity> T open(Activity from, int listId, int i) throws Exception {
        // The click position is i + 1 and the item view is null; the wait then polls until the
        // started activity exists, since it starts only once the course details arrive.
        list(from, listId).performItemClick(null, i + 1, 0);
        Home.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Home.next(from);
    }

    static int icon(ListView lectures, int i) {
        View row = lectures.getAdapter().getView(i, null, lectures);
        // getCreatedFromResId gives the drawable's resource id, so tests compare it with
        // R.drawable constants.
        return shadowOf(((ImageView) row.findViewById(R.id.curriculum_childlist_pointer)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void enrolledCourseShowsProgressCurriculumAndPlaysLectures() throws Exception {
        Moore8Activity area = signIn("alice");
        // alice has exactly one course under learning.
        titles(area, R.id.mycourse_listview, 1);
        MyCourseDetailsActivity course = open(area, R.id.mycourse_listview, 0);
        // The continue-learning label names the lecture to resume, here the second lecture of the
        // first chapter.
        Home.await(() -> text(course, R.id.course_details_next_lecture).equals(str(R.string.moore8_go_on_learning) + "环境与工具"));
        ListView chapters = (ListView) course.findViewById(R.id.course_details_list);
        Home.await(() -> chapters.getAdapter() != null);
        assertEquals(Arrays.asList("入门", "实践"), rows(chapters, R.id.curriculum_list_parent_title));
        ListView lectures = (ListView) chapters.getAdapter().getView(0, null, chapters).findViewById(R.id.curriculum_childlist);
        assertEquals(Arrays.asList("课程介绍", "环境与工具"), rows(lectures, R.id.curriculum_childlist_title));
        // The full icon marks the finished lecture and the half icon the one in progress.
        assertEquals(R.drawable.btn_full, icon(lectures, 0));
        assertEquals(R.drawable.btn_half, icon(lectures, 1));

        for (String code : new String[] { "v102", "v103" }) {
            // Both playcodes get a 95000 ms clip, so the duration reads 01:35 (95 s is 1 min 35
            // s), and the next lecture shows the same value.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PlayActivity.video_url + "?playcode=" + code), new ShadowMediaPlayer.MediaInfo(95000, 0));
        }
        // Position 1 of the first chapter is "环境与工具", the in-progress lecture.
        lectures.performItemClick(null, 1, 0);
        PlayActivity play = Home.next(course);
        Home.await(() -> text(play, R.id.videoDuration).equals("01:35"));
        assertEquals("环境与工具", text(play, R.id.player_title));
        View playButton = play.findViewById(R.id.play_btn);
        // Playback starts at once, so the button shows the pause icon; one click pauses it and
        // shows the play icon.
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(((ImageView) playButton).getDrawable()).getCreatedFromResId());
        playButton.performClick();
        assertEquals(android.R.drawable.ic_media_play, shadowOf(((ImageView) playButton).getDrawable()).getCreatedFromResId());
        // next goes on into the next chapter; after its last video there is no next lecture
        play.findViewById(R.id.player_next).performClick();
        Home.await(() -> text(play, R.id.videoDuration).equals("01:35"));
        // "动手实验" is the first lecture of the second chapter.
        assertEquals("动手实验", text(play, R.id.player_title));
        play.findViewById(R.id.player_next).performClick();
        assertEquals(str(R.string.moore8_next_lecture_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void courseTheUserLacksShowsInformationCurriculumAndPagedReviews() throws Exception {
        Moore8Activity area = signIn("alice");
        menu(area, R.id.moore8_discover_rb);
        // The discover list holds 6 courses; row 4 is a paid course at $49.00.
        titles(area, R.id.discovercourse_listview, 6);
        NormalCourseDetailsActivity page = open(area, R.id.discovercourse_listview, 4);
        assertEquals("ESP8266物联网开发", text(page, R.id.normalcourse_title));
        assertEquals("$49.00", text(page, R.id.normalcourse_price));
        page.findViewById(R.id.normalcourse_orange_lay).performClick();
        // For a paid course the orange button only toasts moore8_chargeable and opens nothing.
        assertEquals(str(R.string.moore8_chargeable), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.normalcourse_tag_coursecurriculum).performClick();
        // The curriculum tag is moore8_chapter formatted with 2 and 4.
        Home.await(() -> text(page, R.id.normalcourse_curriculum_tag).equals(String.format(str(R.string.moore8_chapter), 2, 4)));
        ListView chapters = (ListView) page.findViewById(R.id.normalcourse_curriculum_list);
        // Chapter rows are prefixed with moore8_chapter_pointer formatted with the chapter number,
        // 2 for the second.
        assertEquals(String.format(str(R.string.moore8_chapter_pointer), 2) + "实践", rows(chapters, R.id.normalcourse_list_parent_title).get(1));

        page.findViewById(R.id.normalcourse_tag_studentscomment).performClick();
        ListView reviews = (ListView) page.findViewById(R.id.normalcourse_comment_list);
        // The first review page holds 5 of the course's 6 reviews, matching the count label "6"
        // plus moore8_comment.
        Home.await(() -> reviews.getAdapter().getCount() == 5);
        assertEquals("6" + str(R.string.moore8_comment), text(page, R.id.normalcourse_comments));
        PullToRefreshScrollView scroll = (PullToRefreshScrollView) page.findViewById(R.id.normalcourse_scrollview);
        pull(scroll, PullToRefreshBase.Mode.PULL_FROM_END);
        // A pull from the end loads the sixth review; the next pull finds nothing and toasts
        // no_more.
        Home.await(() -> reviews.getAdapter().getCount() == 6);
        assertEquals("第6条学员评价。", rows(reviews, R.id.comment_list_content).get(5));
        pull(scroll, PullToRefreshBase.Mode.PULL_FROM_END);
        // showedToast accepts any toast shown so far, not only the latest.
        Home.await(() -> ShadowToast.showedToast(str(R.string.no_more)));
    }

    @Test
    public void freeEnrolmentOpensTheEnrolledCourseAndListsItUnderLearning() throws Exception {
        Moore8Activity area = signIn("bob");
        menu(area, R.id.moore8_discover_rb);
        titles(area, R.id.discovercourse_listview, 6);
        NormalCourseDetailsActivity page = open(area, R.id.discovercourse_listview, 1);
        // Row 1 of bob's discover list is free, so its price reads moore8_free.
        assertEquals(str(R.string.moore8_free), text(page, R.id.normalcourse_price));
        page.findViewById(R.id.normalcourse_orange_lay).performClick();
        Home.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        // Enrolling starts the enrolled-course page and finishes the information page it came
        // from.
        MyCourseDetailsActivity enrolled = Home.next(page);
        assertTrue(page.isFinishing());
        assertEquals("Arduino快速上手", text(enrolled, R.id.course_details_title));
        menu(area, R.id.moore8_my_rb);
        // Back on the user's own courses, the new course is listed among the courses being
        // learned.
        Home.await(() -> rows(list(area, R.id.mycourse_listview), R.id.course_list_item_title).contains("Arduino快速上手"));
    }

    @Test
    public void reviewNeedsTitleAndContentThenShowsInTheCourseReviews() throws Exception {
        Moore8Activity area = signIn("alice");
        titles(area, R.id.mycourse_listview, 1);
        MyCourseDetailsActivity course = open(area, R.id.mycourse_listview, 0);
        shadowOf(course).clickMenuItem(R.id.course_details_comment);
        CommentActivity review = Home.next(course);
        View commit = review.findViewById(R.id.comment_commit_btn);
        commit.performClick();
        // Title is checked before content, so an empty form reports only the missing title.
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        type(review, R.id.comment_title, "值得一学");
        commit.performClick();
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
        type(review, R.id.comment_content, "例程清楚，跟着做就能跑起来。");
        ((RatingBar) review.findViewById(R.id.course_list_item_ratingbar)).setRating(3.5f);
        commit.performClick();
        // Success toasts and finishes the review screen; the wait is on isFinishing, since the
        // submit completes later.
        Home.await(review::isFinishing);
        assertEquals("评论提交成功！", ShadowToast.getTextOfLatestToast());

        shadowOf(course).clickMenuItem(R.id.course_details_information);
        NormalCourseDetailsActivity info = Home.next(course);
        info.findViewById(R.id.normalcourse_tag_studentscomment).performClick();
        ListView reviews = (ListView) info.findViewById(R.id.normalcourse_comment_list);
        // The course's information page now lists 3 reviews, the new one first with its 3.5
        // rating, compared within 0.01.
        Home.await(() -> reviews.getAdapter().getCount() == 3);
        assertEquals("例程清楚，跟着做就能跑起来。", rows(reviews, R.id.comment_list_content).get(0));
        View newest = reviews.getAdapter().getView(0, null, reviews);
        assertEquals(3.5f, ((RatingBar) newest.findViewById(R.id.comment_list_ratingbar)).getRating(), 0.01);
    }

    @Test
    public void favouriteFromTheSharePanelShowsUnderFavourites() throws Exception {
        Moore8Activity area = signIn("bob");
        menu(area, R.id.moore8_discover_rb);
        titles(area, R.id.discovercourse_listview, 6);
        area.findViewById(R.id.discovercourse_tab_middle_rd).performClick();
        // The middle tab lists 20 courses; row 6 is "数字电路设计".
        titles(area, R.id.discovercourse_listview, 20);
        NormalCourseDetailsActivity page = open(area, R.id.discovercourse_listview, 6);
        assertEquals("数字电路设计", text(page, R.id.normalcourse_title));
        shadowOf(page).clickMenuItem(R.id.normal_course_share);
        // Item 0 of the share panel collects the course.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Home.await(() -> ShadowToast.showedToast(str(R.string.collect_true)));
        menu(area, R.id.moore8_my_rb);
        Home.await(() -> rows(list(area, R.id.mycourse_listview), R.id.course_list_item_title).contains("嵌入式Linux驱动"));
        area.findViewById(R.id.mycourse_tab_right_rd).performClick();
        // The default tab of the user's own courses still lists the enrolled course; the right tab
        // lists only the favourite.
        Home.await(() -> rows(list(area, R.id.mycourse_listview), R.id.course_list_item_title).equals(Arrays.asList("数字电路设计")));
    }

    @Test
    public void favouriteWithoutSessionFails() throws Exception {
        // A stored "SID=ended" cookie is a session the test expects the server to refuse.
        RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, Context.MODE_PRIVATE)
                .edit().putString("cookie", "SID=ended").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCourseDetailsActivity.class).putExtra("id", "1")
                .putExtra("title", "STM32单片机入门").putExtra("price", "0.00").putExtra("avg_rating", "4.5");
        // The course page is built straight from an intent with its extras, skipping sign-in and
        // the lists.
        MyCourseDetailsActivity course = Robolectric.buildActivity(MyCourseDetailsActivity.class, intent).setup().get();
        shadowOf(course).clickMenuItem(R.id.course_details_share);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A refused collect toasts collect_false.
        Home.await(() -> ShadowToast.showedToast(str(R.string.collect_false)));
    }
}
