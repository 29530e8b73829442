/*
 * Parses a range string into an operator, a bet multiplier and a base value, then tests wins
 * against it. The threshold is base times the multiplier's value. The multiplier reads the
 * engine's current bet on every call, so the same range moves as the bet changes.
 */
package com.bralevo.ngm.games.common4.slot.model.config;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMValue;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.utils.Configurable;

/**
 *
 * Class that provides configuration of win range. It provides ability to
 * parse win range from string in config (see {@link #setup(JMNode)}).
 *
 * Examples of value: "<100", "<=50*lb", "<30*tb" etc.
 *
 */
public class WinRange implements Configurable<JMNode> {

	/* Operators */

	public static enum Operator {

		/**
		 * Declared before LESS so that the values() loop in setup matches "<=" first; otherwise
		 * "<=50" would parse as LESS followed by "=50".
		 */
		LESS_OR_EQUALS( "<=" ) {
			@Override
			public boolean compare( long win, long range ) {
				return win <= range;
			}

			@Override
			public <T> boolean compare( Comparable<T> left, T right ) {
				return left.compareTo( right ) <= 0;
			}
		},
		LESS  ( "<"  ) {
			@Override
			public boolean compare( long win, long range ) {
				return win < range;
			}

			@Override
			public <T> boolean compare( Comparable<T> left, T right ) {
				return left.compareTo( right ) < 0;
			}
		};

		private String key;

		private Operator( String key ) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}

		public abstract boolean compare( long win, long range );

		public abstract <T> boolean compare( Comparable<T> left, T right );
	}

	private Operator operator;
	private Multiplier multiplier;
	private int baseValue;

	/* Constructors */

	public WinRange() {
	}

	public WinRange( String val ) {
		setup( val );
	}

	/* JM-methods */

	@Override
	public void setup( JMNode cfg ) {
		JMValue value = JMHelper.asValue( cfg, null );
		if( value != null ) {
			setup( value.asText() );
		}
	}

	/**
	 * Parse range from string like "<100" or "<=50*lb".
	 * @param val
	 */
	public void setup( String val ) {
		// parse operator
		for( Operator op : Operator.values() ) {
			if( val.startsWith( op.getKey() ) ) {
				setOperator( op );
				val = val.substring( op.getKey().length() );
				break;
			}
		}
		// With no operator prefix, as in "100*tb", LESS is used.
		if( getOperator() == null ) {
			setOperator( Operator.LESS );
		}
		// parse multiplier
		for( Multiplier mlt : Multiplier.values() ) {
			// DEFAULT is skipped because its id is null and cannot be searched for; it becomes the
			// fallback below.
			if( mlt != Multiplier.DEFAULT && val.contains( mlt.getId() ) ) {
				setMultiplier( mlt );
				break;
			}
		}
		if( getMultiplier() == null ) {
			setMultiplier( Multiplier.DEFAULT );
		}
		// parse value
		String[] parts = val.split( "[\\*]+" );
		// Parts come from splitting on runs of '*'. Each part that parses as an int overwrites the
		// base value, and the rest are skipped, so "50*lb" gives 50, and the last number wins if
		// there are several. With no number the base value is left unchanged.
		for( String str : parts ) {
			try {
				setBaseValue( Integer.parseInt( str ) );
			}
			catch( Exception e ) {
				continue;
			}
		}
	}

	/* Getters && Setters */

	public long getValue() {
		// For "<30*tb" with a total bet of 20, this gives 600.
		return getBaseValue() * getMultiplier().getValue();
	}

	public boolean compare( long win )  {
		// For a win of 100, "<100" is false and "<=100" is true.
		return getOperator().compare( win, getValue() );
	}

	public int getBaseValue() {
		return baseValue;
	}

	public void setBaseValue( int baseValue ) {
		this.baseValue = baseValue;
	}

	public Multiplier getMultiplier() {
		return multiplier;
	}

	public void setMultiplier( Multiplier multiplier ) {
		this.multiplier = multiplier;
	}

	public Operator getOperator() {
		return operator;
	}

	public void setOperator( Operator operator ) {
		this.operator = operator;
	}

	/* Multiplier */

	public static enum Multiplier {
		DEFAULT( null ) {
			@Override
			public long getValue() {
				return 1;
			}
		},
		LINE_BET( "lb" ) {
			@Override
			public long getValue() {
				return SlotGame.engine().getBet().getBetPerLine();
			}
		},
		TOTAL_BET( "tb" ) {
			@Override
			public long getValue() {
				return SlotGame.engine().getBet().getTotalBet();
			}
		};

		private String id;

		private Multiplier( String id ) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public abstract long getValue();
	}
}
