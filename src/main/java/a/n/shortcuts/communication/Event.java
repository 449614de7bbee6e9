/*
 * Names which bubble setting changed; one of these is carried in each Message posted on EventBus.
 */
package a.n.shortcuts.communication;

public enum Event {
    BubbleChange,
    BubbleSize,
    BubbleAlpha
}
