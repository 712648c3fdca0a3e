/*
 * Holds one quiz session's counters and timer, and writes them to or reads them from a wrapped
 * save string. The string is "CWQv1" followed by ten '|'-separated fields, in the same order in
 * serialize and parseSaved. The state values used are 0 fresh, 1 started, 20 timing, 30 paused and
 * 40 finished. Time adds up in elapsedSeconds when pauseTimer calls accumulateTime while the state
 * is 20, measured from lastTickMillis. startQuiz opens a session, continueQuiz adds a round, and
 * finish stops the timer and sets the score.
 */
package app.ui2;

import app.promo.StringUtils;
import app.ui.ListCodec;

import com.badlogic.gdx.utils.StringBuilder;

import java.util.ArrayList;

public class QuizProgress
{

	public int quizId;
	public int state;
	public float elapsedSeconds;
	public int roundCount;
	public int questionsSeen;
	public int score;
	public StatsRecord questionSet;
	public OverlayArgs categoryInfo;
	public SaveRecord round;
	/**
	 * Saved as a ';'-joined list in the last field.
	 */
	ArrayList<Integer> orderIndices;
	/**
	 * Not saved. parseSaved resets it to the load time, so a loaded running timer measures from
	 * then.
	 */
	private long lastTickMillis;


	/**
	 * Сброс переменных класса к начальным значениям
	 */
	private void reset()
	{
		this.quizId = 0;
		this.state = 0;
		this.elapsedSeconds = 0;
		this.roundCount = 0;
		this.questionsSeen = 0;
		this.score = 0;
		this.questionSet = null;
		this.categoryInfo = null;
		round = null;
		orderIndices = null;
		lastTickMillis = System.currentTimeMillis();
	}


	/**
	 * Return codes: 0 means loaded, or a blank code. -1 means unwrap failed, -2 means the split
	 * failed, and -3 means an unknown header. -4 to -6 mean a section failed to parse. -99 means
	 * an exception, after which the fields are reset.
	 */
	public int parseSaved(String code)
	{
		reset();
		if( StringUtils.isBlank(code) ) return 0;
		String txt = StringUtils.unwrap(code);
		if( txt==null ) return -1;
		String[] pcs = StringUtils.split(txt, '|', 11);
		if( pcs == null ) return -2;
		// A bad number or a missing piece ends up in the catch block.
		try
		{
			if( !pcs[0].equals( "CWQv1" )) return -3;
			quizId=Integer.parseInt(pcs[1]);
			state=Integer.parseInt(pcs[2]);
			elapsedSeconds=Float.parseFloat(pcs[3]);
			roundCount=Integer.parseInt(pcs[4]);
			questionsSeen=Integer.parseInt(pcs[5]);
			score=Integer.parseInt(pcs[6]);

			String questionSetText=pcs[7];
			String cInfo=pcs[8];
			String roundText=pcs[9];
			String qOrder=pcs[10];
			if( !StringUtils.isBlank(questionSetText) )
			{
				questionSet = new StatsRecord();
				if( questionSet.parse(questionSetText) != 0 ) return -4;
			}
			if( !StringUtils.isBlank(cInfo) )
			{
				categoryInfo = new OverlayArgs();
				if( categoryInfo.parse(cInfo)!=0 ) return -5;
			}
			if( !StringUtils.isBlank(roundText) )
			{
				// categoryInfo may still be null here when its field was blank.
				round = new SaveRecord(categoryInfo);
				// On -4 to -6 the fields parsed before the failure stay set; only -99 resets them.
				if (round.parse(roundText) != 0) { round = null; return -6; }
			}

			if( !StringUtils.isBlank(qOrder) )
			{
				orderIndices = ListCodec.split(qOrder, ';');
			}
		} catch (Exception e)
		{
			reset();
			return -99;
		}
		return 0;
	}


	public void startQuiz(StatsRecord qSet, SaveRecord roundPoint)
	{
		reset();
		state = 1;
		OverlayArgs cInfo = roundPoint.owner;
		// The quiz id comes from the round's owner, not from qSet.
		quizId = cInfo.id;
		questionSet = qSet;
		categoryInfo = cInfo;
		round = roundPoint;
		roundCount = 1;
		// Moves state from 1 to 20 and starts the running stretch.
		resumeTimer();
	}


	public void continueQuiz(StatsRecord qSet, SaveRecord roundPoint)
	{
		// questionsSeen grows by the number of fields in the new round.
		this.questionsSeen += roundPoint.fields.length;
		this.roundCount += 1;
		// A stretch that is already running keeps its start time. resumeTimer then returns at
		// once, since state is already 20.
		if (this.state != 20) this.lastTickMillis = System.currentTimeMillis();
		this.state = 20;

		questionSet = qSet;
		categoryInfo = roundPoint.owner;
		round = roundPoint;
		resumeTimer();
	}


	public void pauseTimer()
	{
		// Only a running timer adds time, so pausing twice counts nothing extra.
		if (state == 20)
		{
			accumulateTime();
			state = 30;
		}
	}


	public void resetProgress()
	{
		this.elapsedSeconds = 0;
		this.questionsSeen = 0;
		this.score = 0;
		this.roundCount = 1;
		this.lastTickMillis = System.currentTimeMillis();
		// Acts only from state 1 or 30. From 20 the timer keeps running, with the fresh tick set
		// above.
		resumeTimer();
	}


	public void resumeTimer()
	{
		if (state != 30 && state != 1) return;
		state = 20;
		lastTickMillis = System.currentTimeMillis();
	}


	public void finish(int newScore)
	{
		// If the timer was running, its stretch is added before the state becomes 40.
		pauseTimer();
		score = newScore;
		state = 40;
	}


	public String serialize()
	{
		String questionSetText = (questionSet == null) ? "" : questionSet.serialize();
		String categoryText = (categoryInfo == null) ? "" : categoryInfo.serialize();
		String roundText = (round == null) ? "" : round.serialize();
		String orderText = (orderIndices == null) ? "" : ListCodec.join(orderIndices, ';');

		// Сборка сохранения
		StringBuilder sb = new StringBuilder();
		sb.append("CWQv1").append('|');
		sb.append(quizId).append('|');
		sb.append(state).append('|');
		sb.append(elapsedSeconds).append('|');
		sb.append(roundCount).append('|');
		sb.append(questionsSeen).append('|');
		sb.append(score).append('|');
		sb.append(questionSetText).append('|');
		sb.append(categoryText).append('|');
		sb.append(roundText).append('|');
		// Each field, including the last, is followed by '|'.
		sb.append(orderText).append('|');

		return StringUtils.wrap(sb.toString());
	}


	/**
	 * Adds the time since lastTickMillis but leaves lastTickMillis unchanged. For example, 2500 ms
	 * adds 2.5 seconds.
	 */
	public void accumulateTime()
	{
		long nowMillis = System.currentTimeMillis();
		float deltaSeconds = (nowMillis - lastTickMillis) / 1000.0f;
		elapsedSeconds = elapsedSeconds + deltaSeconds;
	}


	public QuizProgress()
	{
		reset();
	}


	/**
	 * For example, quizId 7 gives "quiz_modedef_7".
	 */
	public String getModeKey()
	{
		return "quiz_modedef_" + quizId;
	}


	public boolean isInvalid()
	{
		// Если состояние не изменялось или не загружены категория или текущий вопрос
		return (state == 0) || (categoryInfo == null) || (round == null);
	}

}
