package com.bralevo.ngm.games.common4.slot.model.engine;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.core.model.IWinRangeResolver;
import com.bralevo.ngm.games.common4.slot.model.CascadeDisplay;
import com.bralevo.ngm.games.common4.slot.model.IDisplay;
import com.bralevo.ngm.games.common4.slot.model.SimpleDisplay;
import com.bralevo.ngm.games.common4.slot.model.TVDisplay;
import com.bralevo.ngm.games.common4.slot.model.config.JmmWinRangeResolver;
import com.bralevo.ngm.games.common4.slot.model.config.WavesFeature;
import com.bralevo.ngm.games.common4.slot.model.config.WavesWinRangeResolver;
import com.bralevo.ngm.games.common4.slot.model.engine.math.IWinCalculator;
import com.bralevo.ngm.games.common4.slot.project.Features;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.utils.Configurable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Produces {@link SlotEngine} instances with all configurations.
 * 
 */
public class SlotEngineProducer {

    /**
     * Key of the default resolver set, used when "win_ranges" is not an object.
     */
    protected String DEFAULT_RANGES_KEY = "win_ranges.default";
    
    /**
     * Creates instance of {@link SlotEngine} and sets up all required properties.
     */
    public SlotEngine createSlotEngine(){
        SlotEngine slotEngine = createSlotEngineInstance();
        
        // The display is set first, and setting it also resets it from the configuration.
        slotEngine.setDisplay( createDisplay() );
        slotEngine.setWinRangeResolvers( createWinRangeResolvers() );
        slotEngine.setCalculators( parseCalculators() );
        
        // Runs last, so subclasses see a fully assembled engine.
        configureSlotEngine( slotEngine );
        
        return slotEngine;
    }
    
    /**
     * Injection point for creating custom instance of {@link SlotEngine}.
     */
    protected SlotEngine createSlotEngineInstance() {
        return new SlotEngine();
    }

    /**
     * Creates {@link IDisplay} for the configured type of reels
     * (simple, TV or cascade) that keeps currently visible symbols on the reels.
     */
    protected IDisplay createDisplay() {
        SimpleDisplay display;
        switch( SlotGame.config().getReelsConfig().getType() ) {
            case TV:
                display = new TVDisplay();
                break;
            case CASCADE:
                display = new CascadeDisplay();
                break;
            default:
                display = new SimpleDisplay();
                break;
        }
        if( SlotGame.config().getReelSymbolsMatrix() != null ) { // configured matrix of symbols
            display.initSymbolMatrix( SlotGame.config().getReelSymbolsMatrix() );
        }
        else { // or just calculated by number of rows and columns
            display.initSymbolMatrix( SlotGame.config().getDisplayWidth(), SlotGame.config().getDisplayHeight() );
        }
        return display;
    }

    /**
     * Creates map of win range resolvers by game mode name.
     */
    protected Map<String, IWinRangeResolver> createWinRangeResolvers() {
        JMNode cfg = Project.config().get( "win_ranges" );
        Map<String, IWinRangeResolver> resolvers;
        // An object holds one range config per mode name. Any other form is applied to the
        // "regular" resolver of the default set.
        if( JMHelper.isObject( cfg ) ) { // individual configs for different modes
            resolvers =  parseWinRangeResolvers( JMHelper.asObject( cfg ) );
        }
        else { // pick default set of win range resolvers
            resolvers = createDefaultWinRangeResolvers( cfg );
        }
        // The waves wrapping applies in both branches.
        configureWinRangeResolvers( resolvers );
        return resolvers;
    }

    /**
     * Parses win range resolvers for every configured mode.
     * 
     * @param obj
     * @return resolvers by mode name
     */
    protected Map<String, IWinRangeResolver> parseWinRangeResolvers( JMObject<JMNode> obj ) {
        Map<String, IWinRangeResolver> resolvers = new HashMap<String, IWinRangeResolver>();
        for( String key : obj.fields() ) {
            // Every key becomes a resolver, and only Configurable resolvers receive their config
            // node.
            IWinRangeResolver resolver = createWinRangeResolver( key );
            if( resolver instanceof Configurable ) {
                ( ( Configurable<JMNode> ) resolver ).setup( obj.get( key ) );
            }
            resolvers.put( key, resolver );
        }
        return resolvers;
    }
    
    /**
     * Creates win range resolvers with default list of ranges
     * and sets up the "regular" one with the specified configuration.
     * 
     * @param cfg
     * @return resolvers by mode name
     */
    protected Map<String, IWinRangeResolver> createDefaultWinRangeResolvers( JMNode cfg ) {
        // This key must hold an object with a "regular" entry whose resolver is a
        // JmmWinRangeResolver.
        JMObject<JMNode> obj = (JMObject<JMNode>)Project.config().get( DEFAULT_RANGES_KEY );
        // create default resolvers
        Map<String, IWinRangeResolver> resolvers = parseWinRangeResolvers( obj );
        // apply configuration to range resolver for "regular" mode
        ((JmmWinRangeResolver)resolvers.get( "regular" )).setup( cfg );
        return resolvers;
    }
    
    /**
     * Applies configuration to win range resolvers.
     */
    protected void configureWinRangeResolvers( Map<String, IWinRangeResolver> resolvers ) {
        // wrap regular resolver to support waves mode
        resolvers.put( "regular", getWavesSupportResolver( resolvers.get( "regular" ) ) );
    }

    /**
     * Instantiates class that will resolve win range for current win value.
     *
     * @param gameModeName specifies what game mode should use this win ranges resolver.
     *
     * @return win range resolver.
     */
    protected IWinRangeResolver createWinRangeResolver( String gameModeName ) {
        // Subclasses can return different resolvers per mode name.
        return new JmmWinRangeResolver();
    }
    
    /**
     * Wraps win range resolver in {@link WavesWinRangeResolver} that 
     * supports altering win ranges configuration in waves modes.
     */
    protected IWinRangeResolver getWavesSupportResolver( IWinRangeResolver regularResolver ){
        // A "waves" feature must be configured. Only the "regular" resolver is wrapped, and
        // resolvers of other modes are unaffected.
        if( SlotGame.config().getFeatures().get( "waves" ).isSupported() ) {  // Waves supported
            WavesFeature feature = (WavesFeature)SlotGame.config().getFeatures().get( "waves" );
            WavesWinRangeResolver wavesResolver = new WavesWinRangeResolver();
            // The wrapper uses the waves ranges for waves modes and hands every other case to the
            // wrapped resolver.
            wavesResolver.setRangesConfig( feature.getWinRanges() );
            wavesResolver.setRegularResolver( regularResolver );
            return wavesResolver;
        }
        return regularResolver;
    }

    protected List<IWinCalculator> parseCalculators() {
        List<IWinCalculator> list = new ArrayList<IWinCalculator>();
        JMObject<JMNode> engine = ( JMObject<JMNode> ) Project.config().get( "engine" );
        // With no "engine" node the engine gets no calculators. When it exists, its "calculators"
        // object is required.
        if( engine != null ) {
            JMObject<JMNode> calculators = ( JMObject<JMNode> ) engine.get( "calculators" );
            // Field order sets calculator order, which affects what later calculators see in
            // calculate().
            for( String field : calculators.fields() ) {
                // allow provide extra-calculators for current project
                list.add( Features.getCalculatorProvider().createAndSetup( JMM.toObject( calculators.get( field ) ) ) );
            }
        }
        return list;
    }

    protected void configureSlotEngine(SlotEngine slotEngine) {
    }
}
