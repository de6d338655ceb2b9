package com.cyrevia.horserace.entity.article;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.*;

/** A post as the server sends it, with the date text the lists show. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	private static String dateText(String date) throws Exception {
		return new Article(new JSONObject().put("Date", date)).date;
	}

	@Test
	public void dateShowsTimeTodayMonthAndDayThisYearAndTheFullDateOtherwise() throws Exception {
		Calendar now = Calendar.getInstance();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals("08:05", dateText(today + "T08:05:00"));

		int year = now.get(Calendar.YEAR);
		int day = now.get(Calendar.DAY_OF_MONTH);
		// Another day of this month, and this day of another month (January and March have 31).
		int otherDay = day == 1 ? 2 : 1;
		assertEquals(String.format("%02d-%02d 08:05", now.get(Calendar.MONTH) + 1, otherDay),
				dateText(String.format("%d-%02d-%02dT08:05:00", year, now.get(Calendar.MONTH) + 1, otherDay)));
		int otherMonth = now.get(Calendar.MONTH) == 0 ? 3 : 1;
		assertEquals(String.format("%02d-%02d 08:05", otherMonth, day),
				dateText(String.format("%d-%02d-%02dT08:05:00", year, otherMonth, day)));

		assertEquals("2019-03-07 08:05", dateText("2019-03-07T08:05:00"));
	}

	@Test
	public void postWithoutTagsHasAnEmptyTagList() throws Exception {
		// The lists ask every post tags.contains("video").
		Article bare = new Article(new JSONObject("{\"ID\":33,\"Title\":\"t\"}"));
		assertEquals(33, bare.id);
		assertTrue(bare.tags.isEmpty());
	}
}
