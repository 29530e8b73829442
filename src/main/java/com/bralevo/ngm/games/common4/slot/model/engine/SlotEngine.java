package com.bralevo.ngm.games.common4.slot.model.engine;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.events.InsufficientBalanceEvent;
import com.bralevo.ngm.games.common4.core.model.IWinRangeResolver;
import com.bralevo.ngm.games.common4.core.model.state.GameMode;
import com.bralevo.ngm.games.common4.core.model.user.Balance;
import com.bralevo.ngm.games.common4.core.model.user.GameLimits;
import com.bralevo.ngm.games.common4.slot.events.BetLimitExceededEvent;
import com.bralevo.ngm.games.common4.slot.events.BetLimitTooLowEvent;
import com.bralevo.ngm.games.common4.slot.events.BetMaxEvent;
import com.bralevo.ngm.games.common4.slot.model.IDisplay;
import com.bralevo.ngm.games.common4.slot.model.common.Bet;
import com.bralevo.ngm.games.common4.slot.model.common.Reel;
import com.bralevo.ngm.games.common4.slot.model.common.RoundWin;
import com.bralevo.ngm.games.common4.slot.model.config.ReelsSpinFeature;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.model.engine.math.IFeatureCalculator;
import com.bralevo.ngm.games.common4.slot.model.engine.math.IWinCalculator;
import com.bralevo.ngm.games.common4.slot.model.engine.math.payout.IPayout;
import com.bralevo.ngm.games.common4.slot.model.engine.math.payout.RoundWinComparator;
import com.bralevo.ngm.games.common4.slot.model.state.ReelsSpinMode;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.events.EventBus;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.utils.MathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Stack;

/**
 *
 * Base calculation engine for slot games. Supports basic math for most slot games:
 * calculates win on several {@link IWinCalculator}s and prepares every {@link RoundWin}
 * using {@link Bet} and according to apropriate behavior.
 *
 * @see SlotEngineProducer
 *
 */
public class SlotEngine {

	protected SlotGameConfiguration config;
	protected IDisplay display;
	protected List<IWinCalculator> calculators;
	protected Map<String, IWinRangeResolver> winRangeResolvers;

	protected Comparator<RoundWin> winComparator = new RoundWinComparator();

	private Random random = new Random();

	protected EventBus eventBus = Events.getEventBus();

	protected Balance balance;

	/**
	 * Limits are read once, when the engine is constructed.
	 */
	private final GameLimits gameLimits = SlotGame.limits();

	protected Bet bet;

	protected Stack<Bet> betsStack;

	public SlotEngine() {
	    config = SlotGame.config();
		this.balance = GameContext.user().getBalance();
		// reset() rebuilds the bet from the same configuration values.
		this.bet = new Bet( config.getCoinSize(), config.getCoinsPerLine(), config.getSelectedLines(), config.getTotalBetMultiplier() );
		betsStack = new Stack<Bet>();
	}

	/**
	 * Checks if using specified total bet is allowed according to configured
	 * {@link SlotGameConfiguration.InsufficientBalanceBehavior}.
	 *
	 * @param totalBet total bet amount.
	 * @param silent if true, no {@link InsufficientBalanceEvent}
	 *      is fired in case not enough balance.
	 * @return True if specified total bet is allowed, False otherwise.
	 */
	protected boolean checkTotalBet( long totalBet, boolean silent ) {
		boolean allowed = true;
		// With SPIN behaviour any bet is allowed. Otherwise the check only applies when the
		// balance is below the requested total bet.
		if( config.getInsufficientBalanceBehavior() != SlotGameConfiguration.InsufficientBalanceBehavior.SPIN && balance.getAmount() < totalBet ) {
			long currentBet = bet.getTotalBet();
			// With BET_INCREASE, an unaffordable bet passes if it is not above the current one.
			// With any other behaviour, only the unchanged current bet passes. For example, with a
			// balance of 50 and a current bet of 100: under BET_INCREASE 80 passes and 120 fails,
			// otherwise 100 passes and 80 fails.
			if( !( ( config.getInsufficientBalanceBehavior() == SlotGameConfiguration.InsufficientBalanceBehavior.BET_INCREASE ) ? totalBet <= currentBet : totalBet == currentBet ) ) {
				if( !silent ) {
					// The event carries the current total bet, not the requested one.
					eventBus.fireEvent( new InsufficientBalanceEvent( bet.getTotalBet() ) );
				}
				allowed = false;
			}
		}
		return allowed;
	}

	public boolean checkBalance() {
		boolean ok = false;
		// Checks run in this order and stop at the first failure, so at most one event is fired
		// per call.
		if( balance.getAmount() < bet.getTotalBet() ) {
			eventBus.fireEvent( new InsufficientBalanceEvent( bet.getTotalBet() ) );
		}
		else if( !isLimitExceeded() && !isLimitTooLow() ) {
			ok = true;
		}
		return ok;
	}

	private boolean isLimitExceeded() {
		boolean exceeded = false;
		// A max bet of zero means no upper limit.
		if( gameLimits.getMaxBet() != 0 ) {
			if( gameLimits.getMaxBet() < bet.getTotalBet() ) {
				eventBus.fireEvent( new BetLimitExceededEvent( gameLimits.getMaxBet() ) );
				exceeded = true;
			}
		}
		return exceeded;
	}

	private boolean isLimitTooLow() {
		boolean tooLow = false;
		// A min bet of zero means no lower limit.
		if( gameLimits.getMinBet() != 0 ) {
			if( gameLimits.getMinBet() > bet.getTotalBet() ) {
				eventBus.fireEvent( new BetLimitTooLowEvent( gameLimits.getMinBet() ) );
				tooLow = true;
			}
		}
		return tooLow;
	}

	/**
	 * Gets the id of current win range according to specified win value,
	 * using the win range resolver of the active game mode.
	 *
	 * @param totalWin specified win value
	 * @return Id of current win range.
	 */
	public int getWinRange( long totalWin ) {
		return getWinRangeResolver().getWinRange( totalWin );
	}

	/**
	 * Gets appropriate win range resolver for the first active game mode that has one,
	 * or the "regular" one otherwise.
	 */
	public IWinRangeResolver getWinRangeResolver() {
		// Mode stack order sets priority. The first active mode that has its own resolver wins,
		// and the "regular" entry is used otherwise.
		for( GameMode mode : SlotGame.state().getModeStack() ) {
			if( mode.isActive() && winRangeResolvers.containsKey( mode.getName() ) ) {
				return winRangeResolvers.get( mode.getName() );
			}
		}
		return winRangeResolvers.get( "regular" );
	}

	/**
	 * @see #calculate(Boolean)
	 */
	public List<RoundWin> calculate() {
		return calculate( null );
	}

	/**
	 * Calculates all possible wins on current {@link #display}
	 * using all configured {@link #calculators}.
	 *
	 * @param feature null to use all enabled calculators, otherwise only feature
	 *      calculators (true) or only non-feature calculators (false)
	 * @return List of sorted {@link RoundWin}s
	 */
	public List<RoundWin> calculate( Boolean feature ) {
		List<RoundWin> result = new ArrayList<RoundWin>();
		// The mode multiplier is read once, before any calculator runs.
		double gameModeMultiplier = getWinMultiplier();
		for( IWinCalculator calculator : calculators ) {
			// A null feature uses every enabled calculator. True keeps only IFeatureCalculator
			// instances, and false keeps only the others.
			if( calculator.isEnabled() && ( feature == null || feature.booleanValue() == ( calculator instanceof IFeatureCalculator ) ) ) {
				// Each calculator receives the wins collected so far, so calculator order can
				// change the results.
				List<RoundWin> winnings = calculator.calculate( display, result );
				if( winnings != null ) {
					// Without global sort, each calculator's batch is sorted on its own and
					// appended, so the list stays grouped by calculator. A null comparator keeps
					// calculator order.
					if( winComparator != null && !config.isGlobalSort() ) {
						Collections.sort( winnings, winComparator );
					}
					result.addAll( winnings );
				}
			}
		}
		if( winComparator != null && config.isGlobalSort() ) {
			Collections.sort( result, winComparator );
		}
		// Win amounts are filled in only after sorting.
		prepareWinnings( result, gameModeMultiplier );
		return result;
	}

	/**
	 * Applies winnings and changes user's balance.
	 *
	 * @param winnings winnings to apply
	 *
	 * @return total win
	 */
	public long applyWinnings( List<RoundWin> winnings ) {
		// The amount returned by the win processor, not the raw sum, is added to the balance and
		// returned.
		long totalWin = SlotGame.winProcessor().addWin( getTotalWin( winnings ) );
		balance.add( totalWin );
		return totalWin;
	}

	/**
	 * Prepare winnings base on the game mode's win multiplier
	 */
	protected void prepareWinnings( List<RoundWin> winnings ) {
		prepareWinnings( winnings, getWinMultiplier() );
	}

	/**
	 * Prepare winnings base on game mode's multiplier
	 *
	 * @param winnings winnings to prepare
	 * @param modeMultiplier game mode's multiplier to apply
	 */
	protected void prepareWinnings( List<RoundWin> winnings, double modeMultiplier ) {
		for( RoundWin win : winnings ) {
			double multiplier = modeMultiplier;
			// LINE_BET payouts scale with bet per line, and every other payout type scales with
			// the total bet.
			if( win.getPayout().getType() == IPayout.Type.LINE_BET ) {
				multiplier *= bet.getBetPerLine();
			}
			else {
				multiplier *= bet.getTotalBet();
			}
			if( win.getType() == RoundWin.Type.LINE ) {
				multiplier *= config.getPaylines().get( win.getLineNumber() - 1 ).getMultiplier();
			}
			// Wins stay fractional here. Rounding happens only once, in getTotalWin.
			win.setWin( win.getPayout().getMultiplier() * multiplier );
		}
	}

	/**
	 * Gets sum of the specified pre-calculated wins.
	 *
	 * @return Total win, rounded.
	 */
	public long getTotalWin( List<RoundWin> winnings ) {
		double totalWin = 0;
		for( RoundWin win : winnings ) {
			totalWin += win.getWin();
		}
		// Fractions are summed first and rounded once, so three wins of 0.4 contribute 1.2 before
		// rounding rather than three separately rounded values.
		return MathUtils.round( ( totalWin ) );
	}

	/**
	 * Gets multiplier of win according to current active game modes.
	 * It can be different in bonus and main game.
	 *
	 * @return Multiplier of win.
	 */
	protected float getWinMultiplier() {
		float multiplier = 1f;
		// Multipliers of all active reel-spin modes are multiplied together, so 2 and 3 give 6.
		// With none active the result is 1.
		for( GameMode mode : SlotGame.state().getModeStack() ) {
			if( mode.isActive() && mode instanceof ReelsSpinMode ) {
				multiplier *= ( ( ReelsSpinMode ) mode ).getWinMultiplier();
			}
		}
		return multiplier;
	}

	/* Getters & Setters */

	public Comparator<RoundWin> getWinComparator() {
		return winComparator;
	}

	public void setWinComparator( Comparator<RoundWin> winComparator ) {
		this.winComparator = winComparator;
	}

	/**
	 * @return User's {@link Balance}.
	 */
	public Balance getBalance() {
		return balance;
	}

	/**
	 * @return Current bet.
	 */
	public Bet getBet() {
		return bet;
	}

	/**
	 * Update current bet in accordance with specified bet value.
	 *
	 * @param bet value for update the engine bet.
	 */
	public void setBet( Bet bet ) {
		// The existing Bet instance is reinitialised rather than replaced, so references obtained
		// from getBet() stay current.
		this.bet.init( bet );
	}

	/**
	 * Stores current bet into the {@link #betsStack}.
	 */
	public void saveBet() {
		// Bets are restored in last-saved, first-restored order.
		betsStack.push( (Bet) bet.clone() );
	}

	/**
	 * Restores previously stored bet from the
	 * {@link #betsStack} (if there is stored bet).
	 */
	public void restoreBet() {
		// When no bet is saved, only coins per line is corrected: it is reset to the configured
		// value if the coin multiplier is unsupported or the value is outside 1 to max.
		if( betsStack.size() > 0 ) {
			setBet( betsStack.pop() );
		}
		else {
			if( !config.isCoinsMultiplierSupported() || bet.getCoinsPerLine() <= 0 || bet.getCoinsPerLine() > config.getMaxCoinsPerLine() ) {
				bet.setCoinsPerLine( config.getCoinsPerLine() );
			}
		}
	}

	/**
	 * @return The array of reel symbol for current slot display.
	 */
	public IDisplay getDisplay() {
		return display;
	}

	/**
	 * @param display - The array of reel symbol for current slot display.
	 */
	public void setDisplay( IDisplay display ) {
		this.display = display;
		// Setting a display immediately loads the regular reels and random stops, so the "regular"
		// feature must already be configured.
		resetDisplay();
	}

	/**
	 * Sets list of {@link IWinCalculator}s for slot engine.
	 *
	 * @param calculators list of {@link IWinCalculator} instances.
	 */
	public void setCalculators( List<IWinCalculator> calculators ) {
		this.calculators = calculators;
	}

	public Map<String, IWinRangeResolver> getWinRangeResolvers() {
		return winRangeResolvers;
	}

	/**
	 * Sets map of win range resolvers by game mode name for slot engine.
	 *
	 * @param winRangeResolvers map of win range resolvers.
	 */
	public void setWinRangeResolvers( Map<String, IWinRangeResolver> winRangeResolvers ) {
		this.winRangeResolvers = winRangeResolvers;
	}

	/**
	 * Updates coin size in {@link #bet} if configuration allows specified value.
	 *
	 * @param coinSize new coin size value.
	 * @return True, if bet updated successfully.
	 */
	public boolean setCoinSize( int coinSize ) {
		return setCoinSize( coinSize, false );
	}

	/**
	 * @see #setCoinSize(int)
	 * @param coinSize - new coin size value
	 * @param silent if true, no {@link InsufficientBalanceEvent} is fired
	 *      when the bet is rejected by {@link #checkTotalBet(long, boolean)}
	 * @return True, if bet updated successfully.
	 */
	public boolean setCoinSize( int coinSize, boolean silent ) {
		if( config.isCoinSizeSupported() ) {
			// The proposed total combines the new coin size with the current coins per line and
			// math lines. For example, 2 coins per line, coin size 5 and 20 lines give 200.
			long totalBet = bet.getCoinsPerLine() * coinSize * bet.getMathLines();
			if( checkTotalBet( totalBet, silent ) ) {
				bet.setCoinSize( coinSize );
				return true;
			}
		}
		return false;
	}

	/**
	 * Updates coins per line in {@link #bet}. If configuration allows such operation.
	 *
	 * @param coinsPerLine new coins per line value.
	 * @return True, if bet updated successfully.
	 */
	public boolean setCoinsPerLine( int coinsPerLine ) {
		return setCoinsPerLine( coinsPerLine, false );
	}

	/**
	 * @see #setCoinsPerLine(int)
	 * @param coinsPerLine - new coins per line value
	 * @param silent if true, no {@link InsufficientBalanceEvent} is fired
	 *      when the bet is rejected by {@link #checkTotalBet(long, boolean)}
	 * @return True, if bet updated successfully.
	 */
	public boolean setCoinsPerLine( int coinsPerLine, boolean silent ) {
		if( config.isCoinsMultiplierSupported() ) {
			long totalBet = bet.getCoinSize() * coinsPerLine * bet.getMathLines();
			if( checkTotalBet( totalBet, silent ) ) {
				bet.setCoinsPerLine( coinsPerLine );
				return true;
			}
		}
		return false;
	}

	/**
	 * Updates selected lines in {@link #bet}.
	 *
	 * @param lines new number of lines to bet
	 * @return True, if bet updated successfully.
	 */
	public boolean setLines( int lines ) {
		return setLines( lines, false );
	}

	/**
	 * @see #setLines(int)
	 * @param lines new number of lines to bet
	 * @param silent if true, no {@link InsufficientBalanceEvent} is fired
	 *      when the bet is rejected by {@link #checkTotalBet(long, boolean)}
	 * @return True, if bet updated successfully.
	 */
	public boolean setLines( int lines, boolean silent ) {
		// With fixed lines this always returns false.
		if( !config.isFixedLines() ) {
			long totalBet = bet.getCoinSize() * bet.getCoinsPerLine() * lines;
			if( checkTotalBet( totalBet, silent ) ) {
				bet.setLines( lines );
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets lines in {@link #bet} to the number of configured paylines
	 * and fires {@link BetMaxEvent}.
	 *
	 * @return True, if bet updated successfully.
	 */
	public boolean setMaxBet() {
		boolean set = false;
		if( config.isBetMaxSupported() && !config.isFixedLines() ) {
			// Max bet uses every configured payline.
			long totalBet = bet.getCoinSize() * bet.getCoinsPerLine() * config.getPaylines().size();
			if( checkTotalBet( totalBet, false ) ) {
				bet.setLines( config.getPaylines().size() );
				// The event fires only when the new bet was accepted.
				eventBus.fireEvent( new BetMaxEvent( bet ) );
				set = true;
			}
		}
		return set;
	}

	public void reset() {
		resetDisplay();
		// Unlike setBet, this replaces the Bet object, so earlier getBet() references keep the old
		// bet.
		bet = new Bet( config.getCoinSize(), config.getCoinsPerLine(), config.getSelectedLines(), config.getTotalBetMultiplier() );
	}

	/**
	 * Sets regular reels and random stops for each reel.
	 */
	protected void resetDisplay() {
		// The display always returns to the "regular" feature's reel set, which must be a
		// ReelsSpinFeature.
		String reelsSet = ( ( ReelsSpinFeature ) config.getFeatures().get( "regular" ) ).getReelsSet();
		display.setReels( config.getReels().get( reelsSet ) );
		display.update( getRandomReelStops() );
	}

	/**
	 * @return Random array of reel stops for current display.
	 */
	public List<Integer> getRandomReelStops() {
		// Returns null until a display is set.
		if( display == null ) {
			return null;
		}
		List<Integer> reelStops = new ArrayList<Integer>( display.getReels().size() );
		for( Reel reel : display.getReels() ) {
			// Each stop is a random index from 0 to reel length minus 1.
			reelStops.add( random.nextInt( reel.length() ) );
		}
		return reelStops;
	}
}
