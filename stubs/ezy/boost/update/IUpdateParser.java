// Stand-in for ezy.boost.update: turns the fetched update text into an UpdateInfo.
package ezy.boost.update;

public interface IUpdateParser {
    UpdateInfo parse(String source) throws Exception;
}
