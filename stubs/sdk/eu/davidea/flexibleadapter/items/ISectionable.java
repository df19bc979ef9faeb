package eu.davidea.flexibleadapter.items;

/**
 * Stand-in for FlexibleAdapter 5.0.0's item under a header (eu.davidea:flexible-adapter, not
 * served by a registry).
 */
public interface ISectionable {
    IHeader getHeader();
}
