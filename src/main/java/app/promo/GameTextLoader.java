/*
 * Maps a game identifier and a language code to a promotional title and description. loadTexts
 * reduces the code to one of three languages (English, Spanish or Portuguese), then calls one
 * title lookup and one description lookup for that language and puts both strings into a fresh
 * LocalizedText. Each lookup is a stateless switch over GameId that returns a fixed string
 * literal, so calls can come in any order and share no state. Identifiers without a case in a
 * lookup come back as empty strings.
 */
package app.promo;

public class GameTextLoader {
	/**
	 * Identifiers of the games that have promotional text. Each constant carries an explicit
	 * number that is not its position: the numbers skip 14, 15, 17 and 25. From wordsfind onward
	 * ordinal() and the number therefore differ; for example wordsfind has ordinal 13 but number
	 * 16, and cardsginrummy has ordinal 28 but number 33. Code that stores or compares these ids
	 * has to use one of the two consistently.
	 */
	public static enum GameId {
		/**
		 * Numbering starts at 1, so number equals ordinal plus one only up to wordsearch (ordinal
		 * 12, number 13).
		 */
		quarzoapps(1),
		brisca(2),
		escoba(3),
		fortune2048(4),
		game55555(5),
		matchpairs(6),
		paintmandalas(7),
		puzzles(8),
		snakecraft(9),
		solitairepack(10),
		solitarios(11),
		speedcard(12), //El Rápido
		wordsearch(13),
		wordsfind(16),
		anagramwords(18), //Anagramapp
		hangmanwords(19),
		asciitextart(20), //Ascii Text Art
		crosswords(21),
		fidgetspinner(22),
		fourinarow(23), //4 en raya
		wordscreator(24),
		sudoku(26),
		twinmonsters(27),
		wordsearch2(28),
		cardsbrisca(29),
		cardschinchon(30),
		paintmandalas2(31),
		cardsescoba(32),
		cardsginrummy(33);
		
		/**
		 * The explicit number from each constant's declaration. Being private, it can be read only
		 * inside GameTextLoader; outside code sees only the enum name and ordinal.
		 */
		private final int value;
		/**
		 * Enum constructors are implicitly private. This one runs once per constant when the enum
		 * class is initialized, and only stores the given number.
		 */
		private GameId(int value) {
	        this.value = value;
	    }
	}

	/**
	 * Result holder returned by loadTexts. Its fields are public and mutable, but each loadTexts
	 * call builds a new instance, so changing one returned object does not affect later calls.
	 */
	public static class LocalizedText {
		/**
		 * Starts as an empty string. loadTexts overwrites both fields with a lookup result that is
		 * never null.
		 */
		public String title = "";
		public String description = "";
	}

	/**
	 * Returns the title and description for a game in the requested language. The code is matched
	 * whole and ignoring case, so "ES" or "Pt" select Spanish or Portuguese. A region-qualified
	 * code such as "es-ES", any other language such as "fr", or null falls back to English. A null
	 * id throws NullPointerException from the switch in the first lookup called, because a Java
	 * switch on an enum rejects null.
	 */
	public static LocalizedText loadTexts(GameId id, String languageCode) {
		// Internal language selector; only the values 1, 2 and 3 are ever assigned, and 1
		// (English) is the fallback.
		int lang = 1; //1=EN, 2=ES, 3=PT
		
		// Each null check comes before equalsIgnoreCase so that a null code does not throw and
		// just leaves the English default in place. Example: "PT" fails the Spanish test, passes
		// the Portuguese one, and sets lang to 3.
		if(languageCode!=null && languageCode.equalsIgnoreCase("es")) lang = 2;
		else if(languageCode!=null && languageCode.equalsIgnoreCase("pt")) lang = 3;
		
		// Created fresh on each call, so callers never share a result object.
		LocalizedText text = new LocalizedText();
		
		// The nested conditional picks the title lookup: lang 1 goes to English, lang 2 to
		// Spanish, and anything else, which here can only be 3, to Portuguese. Adding a fourth
		// language needs a new lang value and a branch in both this line and the next; otherwise
		// the new value would land on Portuguese.
		text.title = lang==1 ? englishTitle(id) : (lang==2 ? spanishTitle(id) : portugueseTitle(id));
		// Uses the same three-way choice as the title, so title and description always come from
		// the same language.
		text.description = lang==1 ? englishDescription(id) : (lang==2 ? spanishDescription(id) : portugueseDescription(id)) ;
		
		// Both fields are non-null at this point because every lookup, including its default
		// branch, returns a string literal.
		return text;
	}
	
	
	/**
	 * English promotional description for each game. Constants with no case here fall to the
	 * default and yield an empty string, which equals the LocalizedText default. A caller
	 * therefore cannot tell a missing text from one that was never loaded.
	 */
	private static String englishDescription(GameId id) {
	    // Case order does not follow the enum order (fourinarow and fidgetspinner are swapped, for
	    // example). Order has no effect because every case returns, but new entries should be
	    // found by constant name, not by position.
	    switch (id) {
	        // Entry for the catalog identifier rather than a single game; its text invites the
	        // player to open the full catalog.
	        case quarzoapps:
	            return "If you like this game you can find other games and apps that for sure you will love. Click here to view the Lumen Games catalog.";
	        case brisca:
	            return "Play La Brisca (Briscola) cards game. You still don't know? Download La Brisca of Lumen Games and play offline or against others in the online mode.";
	        case escoba:
	            return "Play La Escoba or Scopa (broom game) card game, from 2 up to 4 players. Play against the AI or against a friend via Bluetooth. With many possibilities and guaranteed fun. What are you waiting to play ?. Powered by Lumen Games.";
	        case fortune2048:
	            return "Do you like puzzles and exercise your brain? Play our version of the numerical puzzle 2048. Of course the game is free and with very few ads.";
	        case game55555:
	            return "Do you like puzzles and exercise your brain? Play our original game 55555. Of course the game is free and with very few ads.";
	        case matchpairs:
	            return "Do you like puzzles and exercise your memory? Play the match pairs (memory) game. Suitable for all ages. Of course the game is free and with very few ads.";
	        case paintmandalas:
	            return "Relax coloring the most beautiful Mandalas designs. Includes a zen music and 200 templates for coloring. Completely free and with very few ads.";
	        case puzzles:
	            return "Do you like puzzles and exercise your brain? We have a game that sure you'll like: Beautiful Puzzles. With many different images and suitable for all audiences.";
	        case snakecraft:
	            return "The Snake game is a great classic that for sure you will love. Click to download. With very few ads.";
	        case solitairepack:
	            return "Download the most successful game of solitaire. With very few ads and many possibilities and a large collection of different games. It includes more than 30 different solitaires. Of course free.";
	        case solitarios:
	            return "Download the Spanish Solitaire suite game. The only that contains many of the traditional spanish-deck solitaire. With very few ads and many different possibilities and games. It includes more than 30 different solitaires. Of course free.";
	        case speedcard:
	            return "This is the cards game Speed or Spit!. You will love it. It has a fast pace and helps exercise your reflexes, concentration and visual acuity. Download it for free and start playing now.";
	        case wordsearch:
	            return "Do you like word puzzles? With our Word Search game you'll never get bored. With plenty of game modes and options. You can even create your own word search puzzle. Download it for free and start playing now.";
	        case wordsfind:
	            return "Will you find all the 1000 hidden words? New game to relax and exercise your memory with the hundreds of levels included. If you like Word Search games download it for free and start playing now.";
	        case anagramwords:
	            return "Do you like word games? And word anagrams?. New game to relax and exercise your memory and learn new vocabulary. Download it for free and start playing now.";
	        case hangmanwords:
	            return "Now you can play the classic Hangman game on your device. With thousands of words and dozens of categories. Also available for two players. Download it for free.";
	        case crosswords:
	            return "Do you like CrossWords puzzles? Learning spanish? This is your game! Train your brain now. With thousands of words definitions. Download it for free now.";
	        case fourinarow:
	            return "Who has not played the 4-in-a-row game in his childhood? The traditional strategy game for one or two players. With many game modes and challenges. Exercise your brain now!. Download it for free";
	        case fidgetspinner:
	            return "More than a game! A Fidget Spinner simulator! Move! Spin! Play! and collect all the Fidget Spinners. With a very complete workshop. Download it for free";
	        case wordscreator:
	            return "Will you find all the hidden words? Did you know that WON and NOW use the same letters?. If you like Word Search games download it for free and start playing now.";
	        case sudoku:
	            return "Do you like Sudoku? This is your game! With an infinite puzzle generator and 7 difficulty levels. Many options and settings. Train your brain now solving Sudokus.";
	        // Reuses the brisca wording with "new" added before the game name, which is the only
	        // textual difference between the two entries.
	        case cardsbrisca:
	            return "Play La Brisca (new Briscola) cards game. You still don't know? Download La Brisca of Lumen Games and play offline or against others in the online mode.";
	        case cardschinchon:
	            return "Play Chinchon cards game. You still don't know? Download now and play offline or against others in the online mode.";
	        // Differs from paintmandalas only in claiming "more than 200" templates instead of
	        // 200.
	        case paintmandalas2:
	            return "Relax coloring the most beautiful Mandalas designs. Includes a zen music and more than 200 templates for coloring. Completely free and with very few ads.";
	        case cardsescoba:
	            return "Play La Escoba or Scopa (broom game) popular card game, from 2 up to 4 players. Play against the AI or Online. With many possibilities and guaranteed fun. What are you waiting to play ?.";
	        case cardsginrummy:
	            return "Play Gin Rummy game. You still don't know? Download now and play offline or against others in the online mode.";
	        // Reached by every constant without its own case. Returning "" rather than null means
	        // loadTexts never stores null.
	        default:
	            return "";
	    }
	}


	/**
	 * Spanish promotional description. It covers the same set of constants as the English lookup,
	 * so the same identifiers fall to the empty default in both languages.
	 */
	private static String spanishDescription(GameId id) {
	    switch (id) {
	        case quarzoapps:
	            return "Si te gusta este juego puedes encontrar otros juegos y aplicaciones que seguro que te encantarán. Pulsa aquí para ver el catálogo de Lumen Games.";
	        case brisca:
	            return "El juego de cartas mas internacional del mundo. ¿Todavía no lo conoces? Descárgate La Brisca de Lumen Games y juega offline o contra otras personas en el modo Online.";
	        case escoba:
	            return "Juego de cartas de 2 a 4 jugadores. Puedes jugar 1 vs IA o por Bluetooth contra un amigo. Con muchas posibilidades y diversión asegurada. ¿A que esperas para jugar?. Desarrollado por Lumen Games.";
	        case fortune2048:
	            return "¿Te gustan los puzles y ejercitar tu cerebro? Juega a nuestra versión del puzle numérico 2048. Por supuesto el juego es gratuito y con muy pocos anuncios.";
	        case game55555:
	            return "¿Te gustan los puzles y ejercitar tu cerebro? Juega a nuestro juego 55555. Por supuesto el juego es gratuito y con muy pocos anuncios.";
	        case matchpairs:
	            return "¿Te gustan los puzles y ejercitar tu memoria? Juega al inolvidable juego de buscar las parejas. Apto para todas las edades. Por supuesto el juego es gratuito y con muy pocos anuncios.";
	        case paintmandalas:
	            return "Relájate coloreando los diseños de Mandalas más bonitos. Incluye una música zen y 200 plantillas para colorear. Totalmente gratuito y con muy pocos anuncios.";
	        case puzzles:
	            return "¿Te gustan los puzles y ejercitar tu cerebro? Tenemos un juego que seguro que te gustará: Puzles Preciosos. Con muchas imágenes diferentes y apto para todos los públicos.";
	        case snakecraft:
	            return "El Snake o juego de la serpiente es un gran clásico que seguro que te encantará. Pulsa para descargar gratis. Con muy pocos anuncios.";
	        case solitairepack:
	            return "Descarga el juego de solitarios más exitoso. Con muy poca publicidad y muchas posibilidades y una gran colección de juegos diferentes. Incluye más de 30 solitarios diferentes. Por supuesto gratis.";
	        case solitarios:
	            return "Descarga el juego de solitarios españoles. El único que contiene solitarios de la baraja española. Con muy poca publicidad y muchas posibilidades y juegos diferentes. Incluye más de 30 solitarios diferentes. Por supuesto gratis.";
	        case speedcard:
	            return "El juego de cartas de El rápido te encantará. Tiene un ritmo trepidante y ayuda a ejercitar los reflejos, concentración y agudeza visual. Descárgalo gratis y empieza a jugar ya.";
	        case wordsearch:
	            return "¿Te gustan las sopas de letras? Con nuestro juego de sopas de letras nunca te aburrirás. Con infinidad de modos de juego y opciones. Puedes incluso crear tu propia sopa de letras. Descárgalo gratis y empieza a jugar ya.";
	        case wordsfind:
	            return "¿Serás capaz de encontrar las 1000 palabras escondidas?. Nuevo juego para relajarse y ejercitar tu memoria y agudeza visual con los cientos de niveles. Si te gustan los juegos de palabras descárgalo gratis y empieza a jugar ya.";
	        case anagramwords:
	            return "¿Te gustan los juegos de palabras? ¿Y los anagramas?. Nuevo juego para relajarse y ejercitar tu memoria y conocer nuevo vocabulario. Descárgalo gratis y empieza a jugar ya.";
	        case hangmanwords:
	            return "Ya puedes jugar al clásico juego del Ahorcado el tu móvil. Con miles de palabras y decenas de categorías. También disponible para dos jugadores. Descárgalo gratis.";
	        case crosswords:
	            return "¿Te gustan los crucigramas? Si es así éste es tu juego. Con infinitas posibilidades de juego y decenas de miles de palabras y definiciones. ¡Ejercita tu cerebro!. Descárgalo gratis.";
	        case fourinarow:
	            return "¿Quien no ha jugado alguna vez al juego de las cuatro en raya? El tradicional juego de estrategia para uno o dos jugadores. Con muchos modos de juego y retos. ¡Ejercita tu cerebro!. Descárgalo gratis.";
	        case fidgetspinner:
	            return "Simulador de Spinners. ¡Gira! ¡Mueve! ¡Juega! y colecciona todos los spinners disponibles. Contiene también un taller de construcción de spinners. Descárgalo gratis.";
	        case wordscreator:
	            return "¿Serás capaz de encontrar todas las palabras de cada puzle utilizando solo unas pocas letras?. ¿Sabías que AMOR y ROMA usan las mismas letras? Si te gustan los juegos de palabras descárgalo gratis y empieza a jugar ya.";
	        case sudoku:
	            return "¿Te gustan los sudokus? Si es así éste es tu juego. Con generador infinito de puzzles repartidos en 7 niveles de dificultad. Muchas posibles configuraciones y ayudas. ¡Ejercita tu cerebro resolviendo Sudokus!.";
	        // As in English, the second Brisca entry differs from brisca only by the word "nueva"
	        // before the game name.
	        case cardsbrisca:
	            return "El juego de cartas mas internacional del mundo. ¿Todavía no lo conoces? Descárgate La nueva Brisca de Lumen Games y juega offline o contra otras personas en el modo Online.";
	        case cardschinchon:
	            return "Forma tríos o escalera combinando tus cartas. ¿Todavía no lo conoces? Descárgate El Chinchón de Lumen Games y juega offline o contra otras personas en el modo Online.";
	        case paintmandalas2:
	            return "Relájate coloreando los diseños de Mandalas más bonitos. Incluye una música zen y más de 200 plantillas para colorear. Totalmente gratuito y con muy pocos anuncios.";
	        case cardsescoba:
	            return "Juego popular de cartas, de 2 a 4 jugadores. Puedes jugar contra la IA u Online. Con muchas posibilidades y diversión asegurada. ¿A que esperas para jugar?.";
	        case cardsginrummy:
	            return "Forma tríos o escalera combinando tus cartas. ¿Todavía no lo conoces? Descárgate El Gin Rummy de Lumen Games y juega offline o contra otras personas en el modo Online.";
	        // Same empty-string fallback as the English lookup, keeping LocalizedText fields
	        // non-null.
	        default:
	            return "";
	    }
	}


	/**
	 * Portuguese promotional description, chosen by loadTexts when the language code is "pt" in
	 * any letter case. It has the same case set and empty-string default as the other two
	 * description lookups.
	 */
	private static String portugueseDescription(GameId id) {
	    switch (id) {
	        case quarzoapps:
	            return "Se você gosta deste jogo você pode encontrar outros jogos e aplicativos que com certeza você vai adorar, Clique aqui para ver o catálogo Lumen Games.";
	        case brisca:
	            return "Jogar o Jogo de Brisca (Briscola) cartões Você ainda não sabe Download O Brisca de Lumen Games e jogar offline ou contra os outros no modo online.";
	        case escoba:
	            return "Jogar vassoura ou Scopa (jogo de vassoura) jogo de cartas, de 2 até 4 jogadores. Jogar contra o AI ou contra um amigo via Bluetooth. Com muitas possibilidades e diversão garantida. O que você está esperando para jogar? Powered by Lumen Games.";
	        case fortune2048:
	            return "Você gosta de quebra-cabeças e exercitar o cérebro Jogar a nossa versão do quebra-cabeça numérico 2048. Claro que o jogo é gratuito e com muito poucos anúncios.";
	        case game55555:
	            return "Você gosta de quebra-cabeças e exercitar o cérebro Jogar o nosso 55555. É claro que o jogo original do jogo é gratuito e com muito poucos anúncios.";
	        case matchpairs:
	            return "Você gosta de quebra-cabeças e exercer a sua memória Jogo da Memória jogo satisfatório para todas as idades Claro que o jogo é gratuito e com muito poucos anúncios.";
	        case paintmandalas:
	            return "Relaxe as mais belas Mandalas colorir desenhos. Inclui uma música zen e 200 modelos para colorir. Completamente livre e com muito poucos anúncios.";
	        case puzzles:
	            return "Você gosta de quebra-cabeças e exercitar o cérebro. Nós temos um jogo que certeza que você vai gostar: Puzzles bonita com muitas imagens diferentes e adequado para todas as audiências.";
	        case snakecraft:
	            return "O jogo Snake (Cobra) é um grande clássico que com certeza você vai adorar. Clique para baixar. Com muito poucos anúncios.";
	        case solitairepack:
	            return "Baixar o jogo mais bem sucedido de paciência. Com muito poucos anúncios e muitas possibilidades e uma grande coleção de jogos diferentes. Ele inclui mais de 30 diferentes solitários, naturalmente, livre.";
	        case solitarios:
	            return "Baixe o Solitaire Espanhol. A suíte jogo contém somente então muitos dos tradicionais paciência spanish-deck com muito poucos anúncios e muitas possibilidades diferentes e jogos mais de 30 Inclui diferentes solitários, naturalmente, livre.";
	        case speedcard:
	            return "Este é os cartões de velocidade do jogo ou Spit Você vai adorar Ele tem um ritmo rápido e os seus reflexos. Ajuda exercício, concentração e acuidade visual. Download gratuito e começar a jogar agora!";
	        case wordsearch:
	            return "Caça Palavras definitivo. Treine seu cérebro agora! Completo em Portugues (BR). Resolva os todos os desafios disponíveis ou jogue partidas customizáveis com infinitas combinações.";
	        case wordsfind:
	            return "Você vai encontrar todas as palavras escondidas <1000 Palavras>. Novo jogo para relaxar e exercitar sua memória com as centenas de níveis incluídos Se você gosta de jogos de palavras da pesquisa baixá-lo gratuitamente e começar a jogar agora.";
	        case anagramwords:
	            return "Você gosta de jogos de palavras e anagramas palavras. Novo jogo para relaxar e exercitar sua memória e aprender vocabulário novo. Download gratuito e começar a jogar agora.";
	        case hangmanwords:
	            return "Agora você pode jogar o jogo <Jogo do faca> clássico no seu dispositivo com milhares de palavras e dezenas de categorias. Também disponível para dois jogadores. Download gratuito.";
	        case crosswords:
	            return "¿Te gustan los crucigramas? Si es así éste es tu juego. Con infinitas posibilidades de juego y decenas de miles de palabras y definiciones. ¡Ejercita tu cerebro!. Descárgalo gratis.";
	        case fourinarow:
	            return "Quem não jogou o jogo de 4 em linha? O jogo de estratégia tradicional para um ou dois jogadores. Com muitos modos de jogo e desafios. Exercise seu cérebro! Download gratuitamente.";
	        case fidgetspinner:
	            return "Simulador Fidget Spinner + Oficina. Mover! Girar! Toque! E colete todos os Spinners! Agora Oficina de spinners! Download gratuitamente.";
	        case wordscreator:
	            return "Will you find all the hidden words? Did you know that WON and NOW use the same letters?. If you like Word Search games download it for free and start playing now.";
	        case sudoku:
	            return "Você gosta de Sudoku? Este é o seu jogo! Com um gerador de sudoku infinito e 7 níveis de dificuldade. Muitas opções e configurações. Treine seu cérebro agora resolvendo Sudokus.";
	        case cardsbrisca:
	            return "Jogar o Jogo de Brisca (new Briscola) cartões Você ainda não sabe Download O Brisca de Lumen Games e jogar offline ou contra os outros no modo online.";
	        case cardschinchon:
	            return "Jogar o Jogo de Chinchon cartões Você ainda não sabe Download e jogar offline ou contra os outros no modo online.";
	        case paintmandalas2:
	            return "Relaxe as mais belas Mandalas colorir desenhos. Inclui uma música zen e +200 modelos para colorir. Completamente livre e com muito poucos anúncios.";
	        case cardsescoba:
	            return "Jogar vassoura ou Scopa (jogo de vassoura) jogo de cartas, de 2 até 4 jogadores. Jogar contra o AI ou Online Com muitas possibilidades e diversão garantida. O que você está esperando para jogar?";
	        case cardsginrummy:
	            return "Jogar o Jogo de Gin Rummy cartões Você ainda não sabe Download e jogar offline ou contra os outros no modo online.";
	        // Empty-string fallback for constants without a Portuguese case, consistent with the
	        // other lookups.
	        default:
	            return "";
	    }
	}


	/**
	 * English display title for each game. Some identifiers share a title: brisca and cardsbrisca
	 * both give "Briscola - La Brisca", and escoba and cardsescoba both give "La Escoba - Broom
	 * game". A title alone therefore does not identify the constant.
	 */
	private static String englishTitle(GameId id) {
	    switch (id) {
	        case quarzoapps:
	            return "Lumen Games";
	        case brisca:
	            return "Briscola - La Brisca";
	        case escoba:
	            return "La Escoba - Broom game";
	        case fortune2048:
	            return "Fortune 2048";
	        case game55555:
	            return "55555 - Puzzle game";
	        case matchpairs:
	            return "Match pairs";
	        case paintmandalas:
	            return "Mandalas coloring pages";
	        case puzzles:
	            return "Puzzles game";
	        case snakecraft:
	            return "Snake Game";
	        case solitairepack:
	            return "Solitaire suit";
	        case solitarios:
	            return "Solitaire spanish pack";
	        case speedcard:
	            return "Speed card - Spit!";
	        case wordsearch:
	            return "Word search game";
	        case wordsfind:
	            return "1000 Words";
	        case anagramwords:
	            return "AnagramApp";
	        case hangmanwords:
	            return "Hangman classic";
	        case crosswords:
	            return "Crosswords (Spanish)";
	        case fourinarow:
	            return "4 in a row";
	        case fidgetspinner:
	            return "Fidget Spinner";
	        case wordscreator:
	            return "Word Architect";
	        case sudoku:
	            return "Sudoku";
	        // Identical to the brisca title, so only the description tells these two apart in
	        // English.
	        case cardsbrisca:
	            return "Briscola - La Brisca";
	        case cardschinchon:
	            return "Chinchon";
	        // The trailing "2" is what separates this title from paintmandalas in English.
	        case paintmandalas2:
	            return "Mandalas coloring pages2";
	        case cardsescoba:
	            return "La Escoba - Broom game";
	        case cardsginrummy:
	            return "Gin Rummy";
	        // Same empty-string default as the description lookups, so a constant without a case
	        // gets empty title and description together.
	        default:
	            return "";
	    }
	}
	
	
	/**
	 * Spanish display title for each game. Here paintmandalas and paintmandalas2 both return
	 * "Mandalas para colorear", unlike English where the second has a suffix. The brisca and
	 * escoba pairs also share titles.
	 */
	private static String spanishTitle(GameId id) {
	    switch (id) {
	        case quarzoapps:
	            return "Lumen Games";
	        case brisca:
	            return "La Brisca";
	        case escoba:
	            return "La Escoba";
	        case fortune2048:
	            return "Fortune 2048";
	        case game55555:
	            return "55555 - puzle";
	        case matchpairs:
	            return "Empareja (Juego de memoria)";
	        case paintmandalas:
	            return "Mandalas para colorear";
	        case puzzles:
	            return "Puzzles bonitos";
	        case snakecraft:
	            return "Juego de la serpiente";
	        case solitairepack:
	            return "Solitarios";
	        case solitarios:
	            return "Solitarios españoles";
	        case speedcard:
	            return "El rápido";
	        case wordsearch:
	            return "Sopa de letras - en español";
	        case wordsfind:
	            return "1000 Palabras";
	        case anagramwords:
	            return "AnagramApp";
	        case hangmanwords:
	            return "El ahorcado - en español";
	        case crosswords:
	            return "Crucigramas - en español";
	        case fourinarow:
	            return "4 en raya";
	        case fidgetspinner:
	            return "Fidget Spinner";
	        case wordscreator:
	            return "Arquitecto de palabras";
	        case sudoku:
	            return "Sudoku";
	        case cardsbrisca:
	            return "La Brisca";
	        case cardschinchon:
	            return "Chinchón";
	        // Same string as paintmandalas above, so in Spanish the two Mandalas entries are told
	        // apart only by their descriptions ("200" versus "más de 200" templates).
	        case paintmandalas2:
	            return "Mandalas para colorear";
	        case cardsescoba:
	            return "La Escoba";
	        case cardsginrummy:
	            return "Gin Rummy";
	        // Empty-string fallback, matching the other lookups.
	        default:
	            return "";
	    }
	}

	/**
	 * Portuguese display title for each game. Here the two Mandalas entries differ by a trailing "
	 * 2", and escoba and cardsescoba get different titles, so distinctions between paired
	 * identifiers vary by language.
	 */
	private static String portugueseTitle(GameId id) {
	    switch (id) {
	        case quarzoapps:
	            return "Lumen Games";
	        case brisca:
	            return "Briscola - La Brisca";
	        case escoba:
	            return "Vassoura - Broom game";
	        case fortune2048:
	            return "Fortune 2048";
	        case game55555:
	            return "55555 - Puzzle";
	        case matchpairs:
	            return "Jogo de memória";
	        case paintmandalas:
	            return "Mandalas Colorir";
	        case puzzles:
	            return "Puzzles preciosos";
	        case snakecraft:
	            return "Snake - jogo de Cobra";
	        case solitairepack:
	            return "Solitaire";
	        case solitarios:
	            return "Solitaire español";
	        case speedcard:
	            return "Cartões rápidos - Spit!";
	        case wordsearch:
	            return "Caça palavras";
	        case wordsfind:
	            return "1000 Palavras";
	        case anagramwords:
	            return "AnagramApp";
	        case hangmanwords:
	            return "Jogo da forca";
	        case crosswords:
	            return "Crucigramas - en español";
	        case fourinarow:
	            return "4 em linha";
	        case fidgetspinner:
	            return "Fidget Spinner";
	        case wordscreator:
	            return "Word Architect";
	        case sudoku:
	            return "Sudoku";
	        case cardsbrisca:
	            return "Briscola- La Brisca";
	        case cardschinchon:
	            return "Chinchon";
	        case paintmandalas2:
	            return "Mandalas Colorir 2";
	        case cardsescoba:
	            return "Escoba - Vassoura game";
	        case cardsginrummy:
	            return "Gin Rummy";
	        // Empty-string fallback, matching the other lookups, so loadTexts never returns a null
	        // title.
	        default:
	            return "";
	    }
	}

	
}
