/*
 * States a Call can end in: completed, cancelled or timed out.
 */
package com.lorsaren.tropic.zemin.synchproxy;

public enum CallState {
    completed,
    cancelled,
    timeout
}
