package flipboard.config;

/**
 * Root of the model classes that JsonReader fills and JsonWriter writes.
 */
public abstract class Base {

}
