/*
 * EventBus payload that wraps a single Event, so subscribers can tell bubble setting changes
 * apart.
 */
package a.n.shortcuts.communication;

public class Message {
    public Event event;
    public Message(Event event) {
        this.event = event;
    }

}
