package crossword;

import app.ui.RepeatCounter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import app.promo.StringDecoder;
import app.promo.StringUtils;
import app.log.Logger;

/**
 * Library of words for crossword generation. Word lists are loaded lazily
 * per word length from encoded asset files.
 */
public class WordBank {

	// filter that disallows word repeaters from previous games
	private RepeatCounter filter;
	
	// diagnostics
	private long attempts;
	private long skips;
	
	// word lists bucketed by length
	private LengthBucket[] buckets;
	
	WordBank() {
		attempts = 0;
		skips = 0;
		// Buckets are indexed by word length, so only lengths 0..11 can be served. Longer requests
		// return null.
		buckets = new LengthBucket[ 12 ];
		for( int i = 0; i < buckets.length; i++ ){
			buckets[i] = new LengthBucket();
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Unscramble
	///////////////////////////////////////////////////////////////////////////
	
	// remove the filler letters D, E and F
	private static String unpack( String in ){
		for( int i = 35; i <= 37; i++ ){
			char c = (char)('!'+i);
			in = in.replaceAll( "" + c, "" );
		}
		// turn B and C into the A separator
		for( int i = 33; i <= 34; i++ ){
			char i2 = (char)('!'+i);
			char a = 'A';
			in = in.replaceAll( i2 + "", a + "" );
		}
		// build into an output
		final StringBuilder out = new StringBuilder();
		// split into character codes
		String[] pieces = in.split( "A" );
		// Each remaining 'A'-separated piece is parsed as a decimal character code. Pieces that
		// are zero, negative or not numeric are dropped.
		for( int i = 0; i < pieces.length; i++ ){
			// skip invalids
			try{
				int a = Integer.parseInt( pieces[i] );
				if( a <= 0 ) continue;
				char c = (char)a;
				out.append(c);
			}catch( Exception e ){
				// ignore invalid
			}
		}
		return out.toString();
	}
	
	private void unscrambleEntry( PatternSpec ps ){
		// The flag is cleared so an entry is unpacked at most once. Since the bank is shared,
		// later picks of the same entry get the unpacked text.
		ps.scrambled = false;
		ps.raw = unpack(StringDecoder.decode(ps.raw));
	}

	///////////////////////////////////////////////////////////////////////////
	// Public Methods
	///////////////////////////////////////////////////////////////////////////
	
	public PatternSpec pickAny( Random random ){
		// counts up the possible placements, so that we can pick a random object
		// from all possible choices
		int possibilities = 0;
		int computed = 0;
		for( int i = 0; i < buckets.length; i++ ){
			LengthBucket bin = buckets[i];
			if( !bin.loaded ){
				bin.load(i);
			}
			possibilities += bin.entries.size();
		}
		PatternSpec ps = null;
		// Every bucket is loaded first. The repeat filter is not applied here.
		if( possibilities > 0 ){
			int n = random.nextInt( possibilities );
			// Walks the cumulative bucket sizes. Example: with sizes 40 then 60, n = 55 skips the
			// first bucket and picks index 15 of the second.
			for( int i = 0; i < buckets.length; i++ ){
				LengthBucket bin = buckets[i];
				if( bin.entries.size() <= 0 ) continue;
				if( (n >= 0) && (n < bin.entries.size()) ){
					// this is the bin
					ps = bin.entries.get(n);
					break;
				}
				n -= bin.entries.size();
			}
		}
		if( ps != null ){
			if( ps.scrambled ) this.unscrambleEntry( ps );
		}
		return ps;
	}

	public PatternSpec pickByLength( Random random, int length ){
		PatternSpec ps = null;
		if( (length >= 0) && (length < buckets.length) ){
			LengthBucket bin = buckets[ length ];
			if( !bin.loaded ){
				bin.load(length);
			}
			
			// Up to 10 picks are tried. If all are filtered, the last pick is returned anyway.
			for( int count = 0; count < 10; count++ ){
				ps = bin.pickRandom( random );
				attempts++;
				if( (filter != null) && (ps != null) ){
					// if there is a filter, then check it and either return the match,
					// or pick anew. only allow a limited number of attempts
					if( filter.contains(ps.text)){
						skips++;
						continue;
					}
				}
				// break if we -don't- filter to choose again
				break;
			}
			if( ps != null ){
				if( ps.scrambled ) this.unscrambleEntry(ps);
			}
		}
		return ps;
	}
	
	public PatternSpec pickMatching( Random random, String target ){
		if( StringUtils.isEmpty(target)) return null;
		PatternSpec ps = null;
		int len = target.length();
		if( (len >= 0) && (len < buckets.length) ){
			LengthBucket bin = buckets[ target.length() ];
			if( !bin.loaded ){
				bin.load(len);
			}
			ArrayList<PatternSpec> list = bin.match(target);
			// A null list means nothing matched the pattern, and null is returned.
			if( list != null ){
				if( list.size() == 1 ){
					// if there's only one, then just return it. otherwise we'll randomly select
					// from the mixed range.
					ps = list.get(0);
				}else{
					int index = 0;
					// As in pickByLength, after 10 filtered tries the last index picked is used.
					for( int count = 0; count < 10; count++ ){
						index = random.nextInt( list.size() );
						if( filter != null ){
							// if there is a filter, then check it and either return the match,
							// or pick anew. only allow a limited number of attempts
							if( filter.contains(list.get(index).text)){
								skips++;
								continue;
							}
						}
						// break if we -don't- filter to choose again
						break;
					}
					ps = list.get(index);
				}
				if( ps != null ){
					if( ps.scrambled ) this.unscrambleEntry(ps);
				}
			}
		}
		return ps;
	}

	///////////////////////////////////////////////////////////////////////////
	// Public Accessors
	///////////////////////////////////////////////////////////////////////////
	
	public long getAttempts(){
		return attempts;
	}

	public long getSkips(){
		return skips;
	}
	
	public void setFilter( RepeatCounter in_filter ){
		this.filter = in_filter;
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Inner Classes
	///////////////////////////////////////////////////////////////////////////
	
	// list of word entries for a single word length
	private class LengthBucket {
		ArrayList<PatternSpec> entries;
		boolean loaded;
		LengthBucket(){
			entries = new ArrayList<PatternSpec>();
			loaded = false;
		}
		public ArrayList<PatternSpec> match( String in_pattern ){
			int plen = in_pattern.length();
			char[] pat = new char[ plen ];
			// Each non-'_' character must equal the entry's letter at the same position.
			for( int i = 0; i < plen; i++ ){
				pat[i] = in_pattern.charAt(i);
			}
			ArrayList<PatternSpec> ret = null;
			for( int i = 0; i < entries.size(); i++ ){
				PatternSpec test = entries.get(i);
				boolean isMatch = true;
				for( int j = 0; j < plen; j++ ){
					char p = pat[j];
					if( p == '_' ) continue;
					if( p != test.chars[j] ){
						isMatch = false;
						break;
					}
				}
				if( isMatch ){
					if( ret == null ) ret = new ArrayList<PatternSpec>();
					ret.add( test );
				}
			}
			return ret;
		}
		public PatternSpec pickRandom( Random random ){
			if( entries.size() == 0 ) return null;
			int index = random.nextInt( entries.size() );
			return entries.get(index);
		}
		public void load( int len ){
			// Marked loaded before reading, so a missing file or a read error is not retried. The
			// bucket then stays empty.
			loaded = true;
			String fname = "roboto" + len;
			FileHandle fh;
			BufferedReader in = null;
			try {
				fh = Gdx.files.internal( "fonts/" + fname + ".ttf" );
				if (fh.exists() == false) return;
				in = new BufferedReader( fh.reader("UTF-8"));
				do{
					String line = in.readLine();
					if( line == null ) break;
					line = line.trim();
					if( StringUtils.isEmpty(line)) continue;
					// each line holds an encoded block of (2 * len + 1) characters,
					// one separator character and then the still scrambled remainder
					int split = len + 1 + len;
					String decoded = StringDecoder.decode(line.substring( 0, split ));
					String chars = decoded.substring( 0, len );
					String title = decoded.substring( len );
					String raw = line.substring( split + 1 );
					// Entries start flagged, so their raw part is unpacked only when first picked.
					PatternSpec ps = new PatternSpec( chars, title, raw, true );
					entries.add( ps );
				} while( true );
			} catch (IOException e) {
				Logger.error("@@@MAIN", "ERROR:" + e.getLocalizedMessage());
			} finally {
				StreamUtils.closeQuietly(in);
			}
		}
	}
	
}
