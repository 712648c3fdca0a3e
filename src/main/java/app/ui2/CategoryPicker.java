package app.ui2;

import app.ui.RepeatCounter;

import java.util.Random;

public class CategoryPicker
{
	public static final int DAILY_CATEGORIES[]=new int[]{2,11,1,15,6,28,23,3,4,19,2,27,5,17,6,25,15,1,7,30,20,9,10,4,28,11,2,26,10,19,29,23,5,22,12,21,13,14,15,9,16,25,17,3,2,11,18,30,4,7,27,5,26,10,19,1,6,20,21,22,23,28,29,4,24,9,26,19,13,15,14,8,2,16,12,1,17,11,10,7,25,18,5,4,21,26,3,30,6,20,19,27,28,23,29,1,24,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,30,23,24,25,26,27,28,29};

	/**
	 * Days 1 to DAILY_CATEGORIES.length use the table. Other days draw weighted categories from a
	 * Random seeded with the day, skipping categories in the recent list.
	 */
	public static int pickCategory(int day, GameApp app )
	{
		int result = 2;

		// Для дней, входящих в таблицу, категория фиксирована
		if (( day>=1 ) && ( day<=DAILY_CATEGORIES.length )) return DAILY_CATEGORIES[day-1];

		// иначе ищем случайную категорию, избегая недавно выбранных
		Random rnd = new Random(day);
		RepeatCounter rcCategories = new RepeatCounter(app.getPreferences(), "categories_recents", 10);
		// The first of up to 100 draws that is not in the recent list is added to it and returned.
		// If every draw is recent, the result is 2.
		for (int iter = 0; iter < 100; iter++)
		{
			int icCategory = pickWeightedDay(rnd);
			if (!rcCategories.contains(icCategory + ""))
			{
				result = icCategory;
				rcCategories.add(result + "");
				break;
			}
		}
		return result;
	}
	
	/**
	 * Выбор номера категории в интервале 1-30 с учетом весов категорий
	 * @param rnd Генератор случайных чисел
	 * @return номер категории от 1 до 30
	 */
	private static int pickWeightedDay(Random rnd)
	{
		// The weights total 990, so ticket is 1..990. Tickets 1-10 give 1, 11-130 give 2, and
		// 131-150 give 3.
		int ticket=rnd.nextInt(totalWeight())+1;
		int sum=0;
		for (int i = 1; i <= 30; i++)
		{
			sum=sum+weightOf(i);
			if (ticket <= sum) return i;
		}
		// This is reached only if the weights sum to less than ticket, which cannot happen while
		// totalWeight() is positive.
		return 2;
	}


	/**
	 * Сумма весов всех категорий
	 */
	private static int totalWeight()
	{
		int result=0;
		for (int iter = 1; iter <= 30; iter++) result=result+weightOf(iter);
		return result;
	}


	/**
	 * Вес категории при случайном выборе (0 для неизвестного номера)
	 */
	public static int weightOf(int dayOfMonth)
	{
		// Both the total and the cumulative thresholds come from here, so a changed weight stays
		// consistent.
		int result = 0;
		switch (dayOfMonth)
		{
			case 1:
				result = 10;
				break;
			case 2:
				result = 120;
				break;
			case 3:
				result = 20;
				break;
			case 4:
				result = 40;
				break;
			case 5:
				result = 50;
				break;
			case 6:
				result = 10;
				break;
			case 7:
				result = 20;
				break;
			case 8:
				result = 20;
				break;
			case 9:
				result = 10;
				break;
			case 10:
				result = 70;
				break;
			case 11:
				result = 30;
				break;
			case 12:
				result = 20;
				break;
			case 13:
				result = 20;
				break;
			case 14:
				result = 30;
				break;
			case 15:
				result = 50;
				break;
			case 16:
				result = 20;
				break;
			case 17:
				result = 80;
				break;
			case 18:
				result = 20;
				break;
			case 19:
				result = 20;
				break;
			case 20:
				result = 30;
				break;
			case 21:
				result = 10;
				break;
			case 22:
				result = 30;
				break;
			case 23:
				result = 70;
				break;
			case 24:
				result = 20;
				break;
			case 25:
				result = 20;
				break;
			case 26:
				result = 40;
				break;
			case 27:
				result = 30;
				break;
			case 28:
				result = 30;
				break;
			case 29:
				result = 30;
				break;
			case 30:
				result = 20;
				break;
		}
		return result;
	}

}
