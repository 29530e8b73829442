/*
 * Concrete pay table scene that uses the base pay table view unchanged.
 */
package com.bralevo.ngm.games.common4.slot.ui.stage;

import com.bralevo.ngm.games.common4.slot.ui.view.BasePayTableView;

public class PaytableScene extends BasePaytableScene<BasePayTableView> {
}
