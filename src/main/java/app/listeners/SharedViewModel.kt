package app.listeners

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.plantdata.Card
import app.plantdata.CardOverview
import app.plantdata.Designation
import app.plantdata.Picture
import ch.qualadex.florabox.room.BoxRoomDatabase
import ch.qualadex.florabox.room.FloraRoomDatabase
import java.util.Calendar
import java.util.Locale

// This class is used to share data between the various fragments
class SharedViewModel(application: Application) : AndroidViewModel(application) {
    val repository : FloraRepository
    init {
        val plantDao = FloraRoomDatabase.getDatabase(application,
            viewModelScope).floraDao()
        val plantBoxDao = BoxRoomDatabase.getDatabase(application, viewModelScope).boxDao()
        repository = FloraRepository(plantDao, plantBoxDao)
    }

    /**
     * Stored in each card's idUnit by updateCard and compared there to spot an answer from another
     * profile.
     */
    var currentProfile : String? = null

    //?? Variables for the training section
    var stackPosition = 0        // Data record
    var cardPosition = 0        // Page within data record (e.g. 0 / 1)
    var selectedLevel = 0        // For learning mode: selected level
    var boxFilter = 0           // Card box: chosen filter (0 all, 1-5 level, 10 inactive, 11 active)
    var learningStackSize = 0   // For learning mode: number of records in the learning stack
    var isCheckingPictures = false  // Picture check running: true===yes ; false===no

    //?? Small data for position and bottom navigation
    val titleLiveData : MutableLiveData<String> by lazy { StringLiveDataFactory() }
    val searchQueryLiveData : MutableLiveData<CharSequence> by lazy { CharSequenceLiveDataFactory() }

    //??  Card-adding section
    var selectedCardIds : ArrayList<Int?> = ArrayList()
    /**
     * Read as card ids by newCards and addCardsWithCounter.
     */
    var newCardIds : List<Int> = emptyList()
    var pendingIds: ArrayList<Int> = ArrayList()
    val missingIds : ArrayList<Int> = ArrayList()

    //?? Variables for card overview
    var hasPendingChanges: Boolean = false   //? To save the status of card table 

    //?? Global variables
    var isLoading                               = false
    /**
     * Null or empty means selectCards has nothing to load.
     */
    var learningStack : MutableList<Int>?       = ArrayList()
    var plantPictures : MutableList<Picture>? = ArrayList()
    var bitmapCache :  MutableMap<Int, Bitmap>  = mutableMapOf()
    val plantsLiveData: LiveData<List<Designation>>
    var pictureDescriptions: LinkedHashMap<Int, String> = LinkedHashMap()

    //?? Picture download: plants to check, and the files and download ids queued for them
    var picList: List<Int?> = emptyList()
    val pictureFiles: MutableList<String> = ArrayList()
    val downloadIds: MutableList<Long> = ArrayList()

    var cards = mutableListOf<CardOverview>()
    var isSortedByIndex = true
    var isInitialized = true                             // Flag to track initial query 

    /**
     * Must stay below the first init block, because initializers run in declaration order and
     * repository is assigned there.
     */
    init {
        plantsLiveData = repository.plants
    }
    //? Notecard-handling: Get the cards with their names and tell if they are in box
    suspend fun resetMyCardOverview() {
        cards = repository.getNamesForMyCards().toMutableList()
    }

    suspend fun resetMyCardOverview(language: String) {
        cards = repository.getNamesForMyCards(language).toMutableList()
    }
    //?? Select plants of the profile for the up-coming learning tasks
    //? filterMode = which group of picture times is put first (0 = none)
    //? filterLevel = which plant part(s) to put first (0 = all)
    fun selectCards(filterMode: Int, filterLevel: Int) {
        plantPictures?.clear()
        // First stack id, or 0 when the stack is null or empty; 0 leaves plantPictures empty.
        val plantId = learningStack?.takeIf { it.isNotEmpty() }?.get(0) ?: 0
        if (plantId != 0) {
            if(filterMode==0 && filterLevel == 0) {
                plantPictures = repository.floraDao.getPictures(plantId)?.toMutableList()?.also { it.shuffle() }
            } else {
                val originalList:MutableList<Picture> = repository.floraDao.getPictures(plantId).orEmpty().toMutableList()
                val filterList:MutableList<Picture> = ArrayList()
                val imageList:MutableList<Picture> = ArrayList()
                // Shuffled once before partitioning, so every group built below keeps a random
                // order.
                originalList.shuffle()

                if(filterMode != 0){
                    // Picture times moved to the front for each filterMode, e.g. 2 takes 6, 7, 8
                    // and 14; an unknown mode selects nothing.
                    val listSet: Set<Int> = when (filterMode) {
                        1 -> setOf(3, 4, 5, 13)
                        2 -> setOf(6, 7, 8, 14)
                        3 -> setOf(9, 10, 11, 15)
                        4 -> setOf(12)
                        else -> emptySet()
                    }
                    for (image in originalList) {
                        if (image.pictureTime in listSet) {
                            filterList.add(image)
                         }
                    }
                    for (image in filterList) {
                        originalList.remove(image)
                    }
                }

                if(filterLevel != 0) {
                    // Plant parts for filterLevel: 1 to 4 map to themselves, 5 to 8, 6 to 9, 7 to
                    // 6 and 7, and anything above 7 to 5.
                    val levelSet: Set<Int> = when {
                        filterLevel < 5-> setOf(filterLevel)
                        filterLevel == 5-> setOf(8)
                        filterLevel == 6 -> setOf(9)
                        filterLevel == 7 -> setOf(6, 7)
                        else -> setOf(5)
                    }
                    // Level matches from the filterMode group come first, then matches from the
                    // rest.
                    for (image in filterList) {
                        if (image.plantPart in levelSet) {
                            imageList.add(image)
                        }
                    }
                    for (image in imageList) {
                        filterList.remove(image)
                    }
                    for (image in originalList) {
                        if (image.plantPart in levelSet) {
                            imageList.add(image)
                        }
                    }
                    for (image in imageList) {
                        originalList.remove(image)
                    }
                }
                // Final order is level matches, then the rest of the filterMode group, then
                // everything else. With filterMode 0 the group is empty, so only level matches
                // move forward.
                imageList.addAll(filterList)
                imageList.addAll(originalList)
                plantPictures = imageList
            }
        }
    }

    /**
     * Replaces the stack and rewinds both positions. learningStackSize changes only when the
     * result is non-empty; otherwise it keeps the previous count.
     */
    suspend fun setLearningStack(levels: List<Int>, cardsLimit: Int) {
        learningStack = repository.getIdsPlantsOfRequiredCards(levels, cardsLimit).toMutableList()
        learningStack?.shuffle()  // Random order
        if(!learningStack.isNullOrEmpty()) {
            learningStackSize = learningStack!!.size
        }
        stackPosition = 0   // Points to the first active record of the learning stack
        cardPosition = 0    // Points to the first card of the first record
    }

    suspend fun setLearningStack(levels: List<Int>) {
        learningStack = repository.boxDao.filterIds(levels).toMutableList()
        learningStack?.shuffle()  // Random order
        if(!learningStack.isNullOrEmpty()) {
            learningStackSize = learningStack!!.size
        }
        stackPosition = 0   // Points to the first active record of the learning stack
        cardPosition = 0    // Points to the first card of the first record
    }

    suspend fun setLearningStack(plantIds: Set<Int>, levels: List<Int>, cardsLimit: Int) {
        // Empties the old list object itself, not just the reference, before it is replaced.
        learningStack?.clear()  // Forget the old values
        learningStack = repository.getIdsPlantsOfRequiredLists(plantIds, levels, cardsLimit).toMutableList()
        learningStack?.shuffle()  // Random order
        if(!learningStack.isNullOrEmpty()) {
            learningStackSize = learningStack!!.size
        }
        stackPosition = 0   // Points to the first active record of the learning stack
        cardPosition = 0    // Points to the first card of the first record
    }

    suspend fun setLearningStack(plantIds: Set<Int>, levels: List<Int>) {
        learningStack?.clear()  // Forget the old values
        learningStack = repository.getIdsPlantsOfRequiredLists(plantIds, levels).toMutableList()
        learningStack?.shuffle()  // Properly randomize
        if(!learningStack.isNullOrEmpty()) {
            learningStackSize = learningStack!!.size
        }
        stackPosition = 0   // Points to the first active record of the learning stack
        cardPosition = 0    // Points to the first card of the first record
    }

    /**
     * Loads only while cards is empty; resetMyCardOverview always reloads. An empty result is
     * queried again on every call.
     */
    suspend fun setMyCardOverview(){
        if (cards.isEmpty()) {
            cards = repository.getNamesForMyCards().toMutableList()
        }
    }

    suspend fun setMyCardOverview(language: String) {
        if (cards.isEmpty()) {
            cards = repository.getNamesForMyCards(language).toMutableList()
        }
    }

    // Card-handling: stores the answer for a card and adjusts its level
    suspend fun updateCard(success: Boolean, id:Int?, multiProfile:Boolean) {
        // Levels run from 1 to 5. A null id stores nothing.
        if(id == null) return
        val entry = loadCardEntry(id) ?: return
        val c = Calendar.getInstance()
        val nYear = c.get(Calendar.YEAR)
        val nDay = c.get(Calendar.DAY_OF_YEAR)
        // Counts as the same day only if both stored parts match the local year and day of year; a
        // null part means there was no earlier answer.
        val answeredToday =  (entry.dayUnit != null && nDay == entry.dayUnit && entry.yearUnit!= null && nYear == entry.yearUnit)

        // A same-day success raises the level only from 1 to 2, or when the last answer came from
        // another profile and multiProfile is false. E.g. level 3 answered correctly yesterday
        // becomes 4; if the same profile answers correctly again today, it stays 4.
        if (answeredToday){    // Card was already answered today
            if (success) {
                if (entry.level == 1) {
                    entry.level = 2
                } else if (!multiProfile && entry.idUnit != currentProfile) {
                    if (entry.level < 5) {
                        entry.level += 1
                    }
                }
            }
        } else {        // First answer today: level up and store the date
            if (success && entry.level < 5 ) {
                entry.level += 1
            }
            entry.dateQuery = c.time.toString()
            entry.yearUnit = nYear
            entry.dayUnit = nDay
        }
        // Applies in both branches, so any failure resets to 1, even after a same-day success.
        if (!success) {
            entry.level = 1        //?? Retry
        }
        // Read by the same-day check on the next answer.
        entry.idUnit = currentProfile
        repository.updateCard(entry)
    }

    suspend fun addCards(selectedCardId: List<Int?>) {                          // Select cards for the stack
        // Ids already in the box list are skipped, and null ids change nothing. A found entry is
        // reactivated with active = 1.
        val boxIds = loadActivePlantIds()
        for (cardId in selectedCardId) {
            if (cardId !in boxIds) {
                val updateStackEntry = cardId?.let { loadCardEntry(it) }
                if(updateStackEntry != null){
                    updateStackEntry.active = 1
                    repository.updateCard(updateStackEntry)
                }
                else{
                    val newStackEntry = cardId?.let { Card(null, it, Calendar.getInstance().time.toString()) }
                    if (newStackEntry != null) {
                        repository.insertBoxEntry(newStackEntry)
                    }
                }
            }
        }
    }
    
    fun getCardsWithFlag(flag: Boolean): List<CardOverview>{
        return cards.filter{ it.inBox == flag }
    }

    fun getCardsByIndex(level: Int): List<CardOverview>{
        return cards.filter { it.level == level }
    }

    fun getCheckedCardsByIndex(level: Int): List<CardOverview>{
        return cards.filter{ it.level == level }.filter{ it.inBox ==true}
    }

    suspend fun changeLevelOfCards(target: Int) {                          // Sets the level of all selected cards
        for (card in cards) {
            if (card.selectedForTask) {
                // target is zero-based, so target 0 stores level 1. Both the in-memory card and
                // its stored entry change.
                card.level = target + 1
                val updateStackEntry = card.recordId?.let { loadCardEntry(it) }
                if(updateStackEntry != null) {
                    updateStackEntry.level = target + 1
                    repository.updateCard(updateStackEntry)
                }
            }
        }
    }

    suspend fun processFirstStackCard() {        // Deletes the box entry of the first id in the learning stack
        // The local copy lets the compiler smart-cast the mutable property to non-null.
        val learningStack = learningStack
        if (!learningStack.isNullOrEmpty() && learningStack.isNotEmpty()) {
            val plantId = learningStack[0]
            // Only the stored box entry goes; the id stays in learningStack.
            repository.boxDao.deleteById(plantId)
        }
    }

    suspend fun loadActivePlantIds(): List<Int>      { return repository.boxDao.listAllIds()}
    suspend fun loadPlant(id: Int):Designation?{
        return repository.floraDao.loadPlantById(id)
    }

    // Picture descriptions of plantPictures in the device's language, by picture id
    fun loadPictureDescriptions() {
        pictureDescriptions.clear()
        val german = Locale.getDefault().language == "de"
        for (picture in plantPictures.orEmpty()) {
            val id = picture.recordId ?: continue
            val descriptionId = picture.pictureDescription ?: continue
            pictureDescriptions[id] = if (german) repository.floraDao.getPictureDescriptionDe(descriptionId)
                else repository.floraDao.getPictureDescriptionEn(descriptionId)
        }
    }

    fun loadPictureFileNames(plantId: Int): List<String>      { return repository.floraDao.getPictureFiles(plantId)}
    suspend fun loadCardEntry(id: Int): Card?                  { return repository.boxDao.findPlantDetail(id)}

    suspend fun countCardsByLevel(level: Int, plantIds: Set<Int>): Int {
        return repository.getCardCountForLists(level, plantIds)
    }
    suspend fun loadCardCount(level: Int): Int {    return repository.boxDao.countForId(level)}

    fun clearSelection() {
        for(card in cards)
        {
            card.selectedForTask = false
        }
    }

    suspend fun applySelectionState(inBox: Boolean) {
        val idsForTask = ArrayList<Int?>()

        for(card in cards)
        {
            if(card.selectedForTask) {
                idsForTask.add(card.recordId)
                // inBox is set in memory before storage. True adds the selected ids and false
                // removes them.
                card.inBox = inBox
            }
        }
        if(inBox) {
            addCards(idsForTask)
        }else{
            removeCards(idsForTask)
        }
    }
    fun selectCardsByIds(itemsList: List<Int>) {
        for(card in cards)
        {
            if(card.recordId in itemsList) {
                card.selectedForTask = true
            }
        }
    }

    fun captureSelectedIds() {
        val idsForTask = ArrayList<Int?>()

        for(card in cards)
        {
            if(card.selectedForTask) {
                idsForTask.add(card.recordId)
            }
        }
        // Replaces selectedCardIds with a new list; null record ids are kept.
        selectedCardIds = idsForTask
    }

    suspend fun newCards() {
        val c = Calendar.getInstance()
        // A Card with the current time is inserted for every id, whether or not an entry was
        // found.
        for (cardId in newCardIds) {
            val entry = loadCardEntry(cardId)
            if(entry != null) {
                entry.active = 1
                repository.updateCard(entry)
            }
            val mPlantEntryItem = Card(null, cardId, c.time.toString())
            repository.insertBoxEntry(mPlantEntryItem)
        }
    }

    suspend fun addCardsWithCounter() {
        val c = Calendar.getInstance()
        for (cardId in newCardIds) {
            val entry = loadCardEntry(cardId)
            if(entry != null) {
                entry.active = 1
                repository.updateCard(entry)
            }
            // Same as newCards, but the Card also gets level 1 and active 0.
            val mPlantEntryItem = Card(null, cardId, c.time.toString(), 1, 0)
            repository.insertBoxEntry(mPlantEntryItem)
        }
    }

    suspend fun removeCards(idsToRemove: List<Int?>) {
        val boxIds = loadActivePlantIds()
        for (cardId in idsToRemove) {
            // Only ids present in the box are touched, and their entry gets active = 0.
            if (cardId in boxIds) {
                val entry = cardId?.let { loadCardEntry(it) }                              // Find the record
                if (entry != null) {
                    entry.active= 0
                    repository.updateCard(entry)
                }
            }
        }
    }

    fun toggleSortOrder() {
        // isSortedByIndex names the sort applied next and then flips, so the first call sorts by
        // level. sortWith is stable, so cards with equal levels keep their previous name order.
        if (isSortedByIndex) {
            if(cards.size > 1) cards.sortWith(CardIndexComparator)
        } else {
            if(cards.size > 1) cards.sortWith(CardNameComparator)
        }
        isSortedByIndex = !isSortedByIndex
    }
}
