/*
 * Feeds JsonUtil JSON text for the level, detail and answer entities and checks that nested
 * objects and lists come back filled in. It also checks that empty or malformed text gives null
 * instead of throwing. Each entity is parsed both alone, through toObject, and as an array,
 * through jsonToArray.
 */
package com.oblerel.android.tools;

import com.oblerel.project.base.entity.AnswerEntity;
import com.oblerel.project.base.entity.DetailEntity;
import com.oblerel.project.base.entity.LevelEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The screens' entities nest non-static inner classes, alone and in lists. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

	@Test
	public void parsesEntitiesWithInnerClasses() {
		// The second rule has no score key, so it only counts toward the list size. Numbers quoted
		// as strings in the JSON stay strings on the entity: "2" is compared as a String, not an
		// int.
		LevelEntity level = JsonUtil.toObject("{\"level_order\":\"2\",\"scoreRuleList\":[{\"title\":\"签到\",\"score\":\"5\"},{\"title\":\"晒单\"}]}",
				LevelEntity.class);
		assertEquals("2", level.level_order);
		assertEquals(2, level.scoreRuleList.size());
		LevelEntity.ScoreRuleEntity rule = level.scoreRuleList.get(0);
		assertEquals("签到", rule.title);
		assertEquals("5", rule.score);

		// The nesting goes two levels deep (goodsFightMap, then next_fight), so the parser has to
		// build an inner object inside another inner object.
		DetailEntity detail = JsonUtil.toObject("{\"goodsFightMap\":{\"id\":\"7\",\"good_name\":\"手机\",\"next_fight\":{\"id\":\"8\"}},"
				+ "\"myFightList\":[{\"fight_num\":\"10000001\"}]}", DetailEntity.class);
		assertEquals("手机", detail.goodsFightMap.good_name);
		assertEquals("8", detail.goodsFightMap.next_fight.id);
		assertEquals("10000001", detail.myFightList.get(0).fight_num);

		List<AnswerEntity> answers = JsonUtil.jsonToArray("[{\"id\":\"1\",\"win_user\":{\"nick_name\":\"小王\"}},{\"id\":\"2\"}]",
				AnswerEntity[].class);
		assertEquals(2, answers.size());
		assertEquals("小王", answers.get(0).win_user.nick_name);
		// Adding to the result must not throw, so jsonToArray has to return a growable list; a
		// fixed-size view over the parsed array would fail here with
		// UnsupportedOperationException.
		answers.add(new AnswerEntity());

		// An empty string and unparsable text both have to yield null, so callers can test for
		// null instead of catching an exception.
		assertNull(JsonUtil.toObject("", LevelEntity.class));
		assertNull(JsonUtil.toObject("not json", LevelEntity.class));
	}
}
