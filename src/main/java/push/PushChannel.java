/*
 * Lists the four push channels, and ChannelSwitchMap sizes and indexes its table by their order.
 */
package push;

public enum PushChannel {
    
    ASSEMBLE_PUSH_HUAWEI,
    ASSEMBLE_PUSH_FCM,
    ASSEMBLE_PUSH_COS,
    ASSEMBLE_PUSH_FTOS;
    
}
