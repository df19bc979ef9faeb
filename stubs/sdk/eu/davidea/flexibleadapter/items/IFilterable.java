package eu.davidea.flexibleadapter.items;

/**
 * Stand-in for FlexibleAdapter 5.0.0's filterable item (eu.davidea:flexible-adapter, not served
 * by a registry).
 */
public interface IFilterable {
    boolean filter(String constraint);
}
