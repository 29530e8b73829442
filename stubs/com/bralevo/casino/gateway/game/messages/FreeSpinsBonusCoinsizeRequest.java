// Stand-in for the casino gateway messages: asks the bet of the free-spins bonus.
package com.bralevo.casino.gateway.game.messages;

public class FreeSpinsBonusCoinsizeRequest {
}
