package com.bralevo.ngm.games.common4.slot.model.config;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.project.JMM;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Configuration of the waves feature: its own win ranges and
 * whether it is supported in free games.
 * 
 */
public class WavesFeature extends ReelsSpinFeature {

    private List<String> winRanges;
    private boolean supportedInFG;

    @Override
    public void setup( JMObject<JMNode> cfg ) {
        super.setup( cfg );
        // Keys missing from the config leave the fields as they are, so win ranges stay null and
        // free-games support stays false until set.
        if( cfg.contains( "win-ranges" ) ) {
            // The configured order is kept because the first matching range is used.
            setWinRanges( JMM.stringCollection( cfg.get( "win-ranges" ), new ArrayList<String>() ) );
        }
        if( cfg.contains( "supported-in-free-games" ) ) {
            setSupportedInFG( cfg.getBoolean( "supported-in-free-games" ) );
        }
    }

    /**
     * Get collection of range configuration. First match should be used.
     */
    public List<String> getWinRanges() {
        return winRanges;
    }

    /**
     * Set collection of range configuration. First match should be used.
     */
    public void setWinRanges( List<String> winRanges ) {
        // The list is stored as given, so later changes to it by the caller are visible here.
        this.winRanges = winRanges;
    }

    public boolean isSupportedInFG() {
        return supportedInFG;
    }

    public void setSupportedInFG( boolean supportedInFG ) {
        this.supportedInFG = supportedInFG;
    }
}
