package app.table;

import java.beans.PropertyChangeEvent;

/**
 * PropertyChangeEvent fired by a <code>ViewGraph</code> that carries
 * an additional payload object.
 */
public class OwnedPropertyChangeEvent
  extends PropertyChangeEvent {

  private Object payload;

  /**
   * Only a ViewGraph is accepted as the source, which is what makes the cast in getSourceComponent
   * hold. EventObject rejects a null source with IllegalArgumentException.
   */
  public OwnedPropertyChangeEvent(ViewGraph source, Object payload, String propertyName, Object
    oldValue, Object newValue) {
    super(source, propertyName, oldValue, newValue);
    this.payload = payload;
  }

  /**
   * Returns the source as a <code>ViewGraph</code> instance.
   */
  public ViewGraph getSourceComponent() {
    return (ViewGraph)this.getSource();
  }

  /**
   * Returns the payload object of this event.
   */
  public Object getPayload() {
    return this.payload;
  }

  /**
   * Returns the name of the property that's changed.
   */
  public String getPropertyName() {
    return super.getPropertyName();
  }

}
