// Stand-in for Zendesk Chat's Observer: gets each new value of what it observes.
package zendesk.chat;

public interface Observer<T> {
    void update(T value);
}
