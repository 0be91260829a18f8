/*
 * Holds a user's total score, level order and score difference, plus a list of scoring rules.
 * ScoreRuleEntity is a non-static inner class, so it needs an enclosing LevelEntity.
 */
package com.oblerel.project.base.entity;

import java.util.List;

public class LevelEntity {

	public String user_score_all;
	public String level_order;
	public String differ_score;
	public List<ScoreRuleEntity> scoreRuleList;

	public class ScoreRuleEntity {
		public String id;
		public String level_id;
		public String score_type;
		public String score;
		public String title;
		public String img;
		public String remark;
		public String create_time;
		public String order_by_id;
	}
}
