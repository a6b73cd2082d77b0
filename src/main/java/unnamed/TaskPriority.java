/*
 * Four priority levels; ordinal runs from 0 for IMMEDIATE to 3 for LOW.
 */
package unnamed;

public enum TaskPriority {

    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW;

    private TaskPriority() {
    }
}
