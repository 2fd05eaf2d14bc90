package actions;

import com.tornerix.android.tv.bean.Channel;
import com.tornerix.android.tv.bean.Group;

import java.util.List;
import java.util.function.Consumer;

/** Kind 3: adds each kept channel to the keep group, the first group of the list. */
public final class ListAppender implements Consumer<Object> {
    public final List list;
    public final int kind;

    public ListAppender(List list, int kind) {
        this.list = list;
        this.kind = kind;
    }

    @Override
    public void accept(Object input) {
        ((Group) list.get(0)).getChannel().add((Channel) input);
    }
}
