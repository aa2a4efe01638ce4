/*
 * Builds one CountrySortModel per name, takes its section letter from the pinyin initials that
 * CharacterParserUtil returns, sorts the models with CountryComparator, and checks the resulting
 * order of letter plus name.
 */
package com.velrodex.easy.wowo.uis.widgets.sidebar;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Friend lists are sorted by pinyin initials into side bar sections A to Z, then "#". */
public class CountryComparatorTest {

    @Test
    public void sortsNamesByPinyinInitialsWithOthersLast() {
        CharacterParserUtil parser = new CharacterParserUtil();
        GetCountryNameSort sections = new GetCountryNameSort();
        List<CountrySortModel> models = new ArrayList<>();
        long id = 1;
        for (String name : new String[]{"张三", "123", "Tom", "赵六", "阿明", "李四", "bob"}) {
            String key = parser.getInitials(name);
            // getSortLetterBySortKey turns the initials into the section letter; the digits-only
            // name gets "#".
            models.add(new CountrySortModel(id++, name, name, null, sections.getSortLetterBySortKey(key), key));
        }
        Collections.sort(models, new CountryComparator());

        List<String> order = new ArrayList<>();
        for (CountrySortModel model : models) {
            order.add(model.getSortLetters() + model.getName());
        }
        // Lowercase initials are filed under the capital letter, "#" sorts after Z, and the two Z
        // names keep the order shown.
        assertEquals("[A阿明, Bbob, L李四, TTom, Z赵六, Z张三, #123]", order.toString());
    }
}
