/*
 * Builds the row list for the eSIM root screen of a sectioned RecyclerView adapter, then creates
 * and binds a view for each row. Callers push balances, profiles and the header's data-plan sum
 * through setters. The balance and profile setters call rebuildRows, which walks the Section enum
 * in index order, asks a per-section builder for its rows and hands the whole list to applyRows.
 * Each Row carries a section index, a CellType ordinal and optional data: createHolder maps the
 * ordinal back to a CellType to pick a view, and onBindRow dispatches by section to a binder that
 * fills the view and wires its clicks to the outer Listener. While the user is logged in, a null
 * balance or profile list counts as still loading and turns the profile section into a loading
 * row.
 */
package com.zallatia.dentapp.ui.esim

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import app.duration.DimensionUtils
import app.core.EsimManager
import app.core.FeatureAvailabilityManager
import app.core.MockDataProvider
import app.flags.AuthenticationManager
import app.log.Logger
import app.offerwall.AccountMenuBinder
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.esim.install.EsimProfileInstalledView
import com.zallatia.dentapp.ui.utils.adapter.components.NewsCardComponent
import com.zallatia.dentapp.ui.views.LoadingContentView
import com.zallatia.dentapp.ui.views.TeaserCardView
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.HeadlineData
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.appconfiguration.AppConfiguration
import com.zallatia.dentcore.model.esim.EsimDataPlanAmountDisplayText
import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType

/**
 * Also acts as the click listener of the news section it registers in init, forwarding news taps
 * to the outer Listener.
 */
class EsimRootContentAdapter(private val context: Context) : SectionAdapter<BaseRowViewHolder>(), NewsCardComponent.NewsCardComponentListener {

  /**
   * Receives every user action from the bound views; all callbacks are invoked with a safe call,
   * so while this is null, clicks are dropped without error.
   */
  var listener: Listener? = null

  /**
   * Chosen by the dataPlansHeader getter. All three entries use the same string, so the choice
   * only decides which plan section, if any, gets the headline row.
   */
  private enum class DataPlansHeader(@StringRes val stringRes: Int) {
    None(R.string.esim_header_title),
    ActivePlans(R.string.esim_header_title),
    InactivePlans(R.string.esim_header_title)
  }

  /**
   * Null means not loaded yet, and an empty list means loaded with no balances;
   * shouldShowLoadingState and shouldShowGetStarted depend on that difference. The active and
   * inactive plan lists are filtered from this list on every access.
   */
  private var balances: List<ContractBalanceItem>? = null

  /**
   * Same null-versus-empty rule as balances; read by the profile rows, the get-started decision
   * and findInstalledProfile.
   */
  private var profiles: List<EsimProfile>? = null

  /**
   * Kept so that every rebuild puts the latest sum into the new header row's data.
   */
  private var dataPlanAmountSum: EsimDataPlanAmountDisplayText? = null

  // region --- Lifecycle ---------------------------------------------------

  init {
    // Registered once at construction under the News index; later rebuilds find it again through
    // findNewsCardComponent, ask it for its rows and read its item count for the empty-state
    // decision.
    addSection(NewsCardComponent<BaseRowViewHolder>(
      Section.News.index,
      this,
      NewsItem.NewsItemCategory.Esim,
      DentApplication.appContext().getString(R.string.news_title),
      context = context
    ))
  }

  /**
   * Rebuilds from the stored balances, profiles and sum only; nothing new is loaded, and refresh
   * below does the same.
   */
  fun onRefresh() {
    rebuildRows()
  }

  fun refresh() {
    rebuildRows()
  }

  /**
   * Passing null while logged in puts the profile section back into its loading row on this
   * rebuild.
   */
  fun setBalances(balances: List<ContractBalanceItem>?) {
    this.balances = balances
    rebuildRows()
  }

  /**
   * New profiles change the profile rows, the setup row and the get-started decision, so the whole
   * list is rebuilt.
   */
  fun setProfiles(profiles: List<EsimProfile>?, forceUpdate: Boolean) {
    this.profiles = profiles
    rebuildRows()
  }

  /**
   * Updates only the existing header cell in place rather than rebuilding all rows, so the rest of
   * the list is left untouched.
   */
  fun updateHeaderDataPlanAmountSum(dataPlanAmountSum: EsimDataPlanAmountDisplayText?) {

    this.dataPlanAmountSum = dataPlanAmountSum
    val headerRow = findHeaderRowInList()
    // The sum is stored first, so a later rebuild shows it even when no header row exists yet.
    if (headerRow == null) {
      Logger.logWarning("Cannot reload Esim header, cause row is not present")
      return
    }
    // The row's data is changed in place so that rebinding this one position reads the new sum
    // through bindHeaderView.
    headerRow.data = dataPlanAmountSum
    notifyItemChanged(headerRow.index)
  }

  // endregion
  // region --- Row building -----------------------------------------------

  enum class Section(val index: Int) {

    /**
     * Each index is the section id stored in rows and the sort key for rebuildRows;
     * getSectionForIndex also looks sections up by array position, which works because every index
     * equals its entry's position.
     */
    Header(0),

    EsimProfileState(1),

    GetStarted(2),

    News(3),

    ActivePlans(4),

    InactivePlans(5),

    DataPlansCoverage(6),

    AddDataVolume(7);

    companion object {
      /**
       * Returns null for a null index or an unmatched one, which applyRowMargins gets when a row
       * has no neighbour section before or after it.
       */
      fun findByIndex(index: Int?): Section? = values().firstOrNull { (index != null) && (it.index == index) }
    }
  }

  /**
   * Sorted once on first use, so rebuildRows emits sections by index even if the entries are
   * declared in another order.
   */
  private val sectionsSortedByIndex: Lazy<List<Section>> = lazy { Section.values().sortedBy { it.index } }
  private val sortedSections: List<Section> by sectionsSortedByIndex

  /**
   * Rows come out grouped by ascending section index; applyRowMargins depends on that grouping
   * when it searches for neighbouring sections.
   */
  private fun rebuildRows() {

    val rows = ArrayList<Row>()
    for (section in sortedSections) {
      rows.addAll(buildSectionRows(section))
    }

    applyRows(rows, false)
  }

  private fun buildSectionRows(section: Section): List<Row> = when (section) {
    // The header row exists only when the app configuration enables it; when disabled,
    // updateHeaderDataPlanAmountSum finds no row and logs a warning.
    Section.Header -> if (AppConfiguration.esimRootAppearance.showsEsimHeader) listOf(findHeaderRow()) else emptyList()
    Section.EsimProfileState -> buildEsimProfileRows()
    Section.GetStarted -> findGetStartedRows()
    Section.News -> buildNewsRows()
    Section.ActivePlans -> buildActivePlanRows()
    Section.InactivePlans -> buildInactivePlanRows()
    Section.DataPlansCoverage -> emptyList()
    Section.AddDataVolume -> buildAddDataVolumeRows()
  }

  private val dataPlansHeader: DataPlansHeader
    get() {
      // Active plans take precedence: 1 active and 2 inactive gives ActivePlans, 0 active and 2
      // inactive gives InactivePlans, and null balances or no plans give None, so no headline is
      // built.
      return if ((activePlans?.size ?: 0) > 0) DataPlansHeader.ActivePlans
      else if ((inactivePlans?.size ?: 0) > 0) DataPlansHeader.InactivePlans
      else DataPlansHeader.None
    }

  // endregion
  // region --- Esim Header Row ----------------------------------------------

  enum class CellType {
    /**
     * Rows store these ordinals as their cell type, and createHolder maps the ints back by
     * position, so the declaration order fixes the view-type numbers: Header is 0 and
     * LoadingContent is 12.
     */
    Header,
    SetupProfile,
    EmptyContent,
    RequestReadPhoneStatePermission,
    ActivateRoaming,
    GetStartedTeaser,
    IntroducingDentDataPlanTeaser,
    ProfileInstalled,
    Balance,
    SectionHeadline,
    DataPlansCoverage,
    AddDataVolume,
    LoadingContent
  }

  /**
   * Creates a fresh header row carrying the current sum. Its id is rowIdFor(Header 0, ordinal 0) =
   * 0, so the header keeps the same identity across rebuilds.
   */
  private fun findHeaderRow(): Row = createRowWithIndex(Section.Header.index, CellType.Header.ordinal, dataPlanAmountSum).first.apply {
    itemId = rowIdFor(Section.Header, CellType.Header.ordinal)
  }

  /**
   * Searches the rows already applied, not a new build, so it returns null before the first
   * rebuild or while configuration hides the header.
   */
  private fun findHeaderRowInList() = findRow { it.section == Section.Header.index && it.cellType == CellType.Header.ordinal }

  private fun createHeaderView(parent: ViewGroup): EsimHeaderView =
    LayoutInflater.from(parent.context).inflate(R.layout.esim_header_view, parent, false) as EsimHeaderView

  /**
   * Holders are recycled, so the sum, the refresh and both listeners are set again on every bind
   * instead of once at creation.
   */
  private fun bindHeaderView(holder: BaseRowViewHolder, row: Row) {

    val headerView = (holder.itemView as? EsimHeaderView) ?: run {
      Logger.logError("Can't cast $holder as ${EsimHeaderView::class.java.name}")
      return
    }

    headerView.dataPlanAmountSum = row.data as? EsimDataPlanAmountDisplayText
    headerView.refresh()
    headerView.viewListener = object : EsimHeaderView.Listener {
      override fun onContentDismissed() {
        // Dismissing the header content is reported to the listener as a header buy click.
        listener?.onHeaderBuyClicked()
      }

      override fun onAddDataPlanClicked() {
        listener?.onAddDataVolumeClicked()
      }
    }

    // The first callback handles taps on the toolbar balance and the second handles taps on the
    // info item.
    AccountMenuBinder.bindMenuItem(headerView.toolbarBalanceContainer,
      { listener?.onToolbarBalanceClicked() },
      { listener?.onToolbarInfoClicked() }
    )
  }

  // endregion
  // region --- Get started row ------------------------------------------------

  private fun findGetStartedRows(): List<Row> = maybeCreateGetStartedRow()?.let { listOf(it) } ?: emptyList()

  private fun maybeCreateGetStartedRow(): Row? = if (shouldShowGetStarted()) createGetStartedRow() else null

  /**
   * While loading, this returns false. Otherwise a device without eSIM support and without an
   * installed profile always sees it. Anyone else sees it when logged out, or when logged in with
   * both lists non-null and empty; a null list makes isEmpty() == true false. Example: logged in
   * with balances [] and profiles [] gives true, and one balance gives false.
   */
  private fun shouldShowGetStarted(): Boolean {

    if (shouldShowLoadingState())
      return false

    // always show for devices that neither support eSIM nor have an eSIM installed
    return if (!EsimManager.isEsimSupported() && !hasInstalledProfile()) {
      true
    } else {
      val hasBalances = balances?.isEmpty() == true
      val hasProfiles = profiles?.isEmpty() == true
      !AuthenticationManager.isLoggedIn() || (hasBalances && hasProfiles)
    }
  }

  private fun createGetStartedRow(): Row {

    // show compatibility teaser for devices that support eSIM and introduction for dent data plan teaser for
    // devices that don't support eSIM
    val cellType = if (EsimManager.isEsimSupported()) CellType.GetStartedTeaser else CellType.IntroducingDentDataPlanTeaser
    // The id uses the cell type's ordinal: GetStartedTeaser is 200000 + 5 = 200005 and
    // IntroducingDentDataPlanTeaser is 200006, so a device switching teaser kinds gets a row with
    // a new identity.
    return Row(Section.GetStarted.index, cellType.ordinal, null).apply {
      itemId = rowIdFor(Section.GetStarted, cellType.ordinal)
    }
  }

  private fun createTeaserCardView(parent: ViewGroup) =
    LayoutInflater.from(parent.context).inflate(R.layout.teaser_card_view, parent, false) as TeaserCardView

  private fun bindCompatibilityTeaser(holder: BaseRowViewHolder, row: Row) {

    // The title and button text are read from the application context, and bindTeaserCard fills in
    // the shared description and listing items.
    val application: Context = DentApplication.appContext()

    val title = application.getString(R.string.esim_teaser_card_compatible_title)
    val buttonText = application.getString(R.string.esim_teaser_card_compatible_button)

    bindTeaserCard(holder, row, title, buttonText, object : TeaserCardView.Listener {
      override fun onButtonClick() {
        listener?.onCompatibilityTeaserClicked()
      }
    })
  }

  /**
   * Only the Header cell type is bound; getCellType throws for an ordinal outside CellType before
   * the when is reached.
   */
  private fun bindHeaderCell(holder: BaseRowViewHolder, row: Row) {
    val cellType = getCellType(row)
    when (cellType) {
      CellType.Header -> bindHeaderView(holder, row)
      else -> {
      }
    }
  }

  private fun bindGetStartedCell(holder: BaseRowViewHolder, row: Row, cellIndex: Int) {

    // Matches the raw ordinal rather than converting it to a CellType, so an unexpected value
    // falls into the empty branch instead of throwing.
    when (row.cellType) {
      CellType.GetStartedTeaser.ordinal -> bindCompatibilityTeaser(holder, row)
      CellType.IntroducingDentDataPlanTeaser.ordinal -> bindIntroducingTeaserCard(holder, row)
      else -> {
      }
    }
  }

  private fun createSetupProfileView(parent: ViewGroup): EsimSetupProfileView =
    LayoutInflater.from(parent.context).inflate(R.layout.esim_setup_profile_view, parent, false) as EsimSetupProfileView

  private fun createRequestPhonePermissionView(parent: ViewGroup): EsimRequestReadPhoneStatePermissionView =
    LayoutInflater.from(parent.context).inflate(R.layout.esim_request_read_phone_state_permission_view, parent, false) as EsimRequestReadPhoneStatePermissionView

  private fun createActivateRoamingView(parent: ViewGroup): EsimActivateRoamingView =
    LayoutInflater.from(parent.context).inflate(R.layout.esim_activate_roaming_view, parent, false) as EsimActivateRoamingView

  // endregion
  // region --- Data plans coverage rows --------------------------------------

  private fun createDataPlansCoverageView(parent: ViewGroup) =
    LayoutInflater.from(parent.context).inflate(R.layout.data_plans_coverage_view, parent, false) as DataPlansCoverageView

  // endregion
  // region --- eSIM Profile State rows --------------------------------------

  private fun shouldShowLoadingState(): Boolean {
    // Logged-out users never see the loading state, whatever the lists hold.
    return AuthenticationManager.isLoggedIn() && (balances == null || profiles == null)
  }

  /**
   * Order of steps: profile rows first, then a setup row only if no profile produced a row, then
   * the loading row, which returns early and skips the empty state. Profiles that map to no row
   * are dropped by mapNotNull.
   */
  private fun buildEsimProfileRows(): List<Row> {

    val rows = profiles?.mapNotNull(::createProfileRow)?.toMutableList() ?: mutableListOf()

    // if there is no profile present then show the Setup Profile row
    if (rows.isEmpty()) {
      createSetupProfileRow()?.let { rows.add(it) }
    }

    if (shouldShowLoadingState()) {
      rows.add(createLoadingContentRow())
      return rows
    }

    // show an empty state in case there is nothing else to show
    val newsItemCount = findNewsCardComponent()?.itemCount()
    // The empty row appears only when news reports exactly zero items, balances are null or empty
    // and the get-started teaser is hidden, for example logged in with zero news items, an empty
    // balance list and a non-empty profile list.
    if (newsItemCount == 0 && balances.isNullOrEmpty() && !shouldShowGetStarted()) {
      rows.add(createEmptyContentRow())
    }
    return rows
  }

  /**
   * Returns null when the device lacks eSIM support and mock debug is off, when balances are null
   * or empty, or when EsimManager.hasInstalledProfiles() returns null. The row carries no profile
   * data.
   */
  private fun createSetupProfileRow(): Row? {

    // show Setup Profile row to all the devices with eSIM support and the MockDataProvider
    if (!EsimManager.isEsimSupported() && !MockDataProvider.instance.debugEnabled) return null

    // we need to have a balance present as well to be able to create a Setup Profile row
    return balances?.let {

      if (!it.isEmpty() && EsimManager.hasInstalledProfiles() != null) {
        Row(Section.EsimProfileState.index, CellType.SetupProfile.ordinal).apply {
          // Its id is rowIdFor(EsimProfileState 1, 0) = 100000.
          itemId = rowIdFor(Section.EsimProfileState, 0)
        }
      } else {
        null
      }
    }
  }

  private fun createProfileRow(profile: EsimProfile): Row? {

    // an installable profile can only be set up on devices with eSIM support or with the MockDataProvider
    if (profile.isInstallable && !EsimManager.isEsimSupported() && !MockDataProvider.instance.debugEnabled) {
      return null
    }

    // The first matching flag wins, so a profile that is both installable and installed becomes
    // SetupProfile. A profile with none of these flags gets no row.
    val rowType = when {
      profile.isInstallable -> CellType.SetupProfile
      profile.isInstalledButNeedsPhonePermission -> CellType.RequestReadPhoneStatePermission
      profile.isInstalledButNeedsDataRoaming -> CellType.ActivateRoaming
      profile.isInstalled -> CellType.ProfileInstalled
      else -> return null
    }

    return Row(Section.EsimProfileState.index, rowType.ordinal, profile).apply {
      // The profile's id is the in-section id, with 0 when missing: a profile with id 7 becomes
      // 100007.
      itemId = rowIdFor(Section.EsimProfileState, profile.id ?: 0)
    }
  }

  private fun createEmptyContentRow(): Row =
    Row(Section.EsimProfileState.index, CellType.EmptyContent.ordinal).apply {
      itemId = rowIdFor(Section.EsimProfileState, 0)
    }

  private fun createLoadingContentRow(): Row =
    Row(Section.EsimProfileState.index, CellType.LoadingContent.ordinal).apply {
      itemId = rowIdFor(Section.EsimProfileState, 0)
    }

  private fun bindEsimProfileCell(holder: BaseRowViewHolder, row: Row) {
    // Loading rows need no binding and fall into the empty else branch, as does any other cell
    // type; requireCellType throws for an unknown ordinal.
    when (requireCellType(row)) {
      CellType.SetupProfile -> bindSetupProfileView(holder, row)
      CellType.RequestReadPhoneStatePermission -> bindRequestPhonePermissionView(holder, row)
      CellType.ActivateRoaming -> bindActivateRoamingView(holder, row)
      CellType.ProfileInstalled -> bindProfileInstalledView(holder, row)
      CellType.EmptyContent -> bindEmptyContent(holder, row)
      else -> {
      }
    }
  }

  private fun bindEmptyContent(holder: BaseRowViewHolder, row: Row) {
  }

  private fun createEmptyContentView(parent: ViewGroup): EsimEmptyContentView {
    // Built in code instead of inflated, so layout params are set here: full width and content
    // height, which also gives applyRowMargins RecyclerView.LayoutParams to adjust.
    val view = EsimEmptyContentView(parent.context)
    view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    return view
  }

  private fun createLoadingContentView(parent: ViewGroup): LoadingContentView {
    val view = LoadingContentView(parent.context)
    view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    return view
  }

  private fun createProfileInstalledView(parent: ViewGroup) =
    LayoutInflater.from(parent.context).inflate(R.layout.esim_profile_installed_view, parent, false) as EsimProfileInstalledView

  /**
   * Rows from createSetupProfileRow carry no data, so the listener may receive null here; rows
   * built from a profile pass that profile.
   */
  private fun bindSetupProfileView(holder: BaseRowViewHolder, row: Row) {

    val setupProfileView = (holder.itemView as? EsimSetupProfileView) ?: run {
      Logger.logError("Can't cast $holder as ${EsimSetupProfileView::class.java.name}")
      return
    }

    setupProfileView.viewListener = object : EsimSetupProfileView.Listener {
      override fun onSetupButtonClicked() {
        listener?.onProfileSetupClicked(row.data as? EsimProfile?)
      }
    }
  }

  private fun bindRequestPhonePermissionView(holder: BaseRowViewHolder, row: Row) {

    val requestPhoneStatePermissionView = (holder.itemView as? EsimRequestReadPhoneStatePermissionView) ?: run {
      Logger.logError("Can't cast $holder as ${EsimRequestReadPhoneStatePermissionView::class.java.name}")
      return
    }

    requestPhoneStatePermissionView.viewListener = object : EsimRequestReadPhoneStatePermissionView.Listener {
      override fun onAction() {

        // Without a profile in the row data the tap is only logged and the listener is not called.
        val esimProfile = (row.data as? EsimProfile) ?: run {
          Logger.logWarning("Activate Read Phone State view without profile in data: $row")
          return
        }
        listener?.onPhonePermissionRequested(esimProfile)
      }
    }
  }

  private fun bindProfileInstalledView(holder: BaseRowViewHolder, row: Row) {

    // The view's listener is replaced on every bind so that a recycled view never keeps a listener
    // from an earlier row.
    val profileInstalledView = (holder.itemView as? EsimProfileInstalledView) ?: run {
      Logger.logError("Can't cast $holder as EsimProfileInstalledView")
      return
    }

    profileInstalledView.viewListener = object : EsimProfileInstalledView.Listener {
    }
  }

  private fun bindActivateRoamingView(holder: BaseRowViewHolder, row: Row) {

    val activateRoamingView = (holder.itemView as? EsimActivateRoamingView) ?: run {
      Logger.logError("Can't cast $holder as ${EsimActivateRoamingView::class.java.name}")
      return
    }

    activateRoamingView.viewListener = object : EsimActivateRoamingView.Listener {
      override fun onActivateClick() {

        // Same rule as the permission row: a missing profile only logs a warning.
        val esimProfile = (row.data as? EsimProfile) ?: run {
          Logger.logWarning("Activate Roaming view without profile in data: $row")
          return
        }
        listener?.onRoamingActivateClicked(esimProfile)
      }
    }
  }

  // endregion
  // region --- eSIM Profile row helpers --------------------------------------

  fun hasInstalledProfile() = findInstalledProfile() != null

  /**
   * Returns the first profile flagged installed; null when profiles are not loaded or none is
   * installed. shouldShowGetStarted uses it through hasInstalledProfile.
   */
  fun findInstalledProfile(): EsimProfile? {

    val list = profiles ?: return null
    return list.firstOrNull { it.isInstalled }
  }

  // endregion
  // region --- Active Plan Row ------------------------------------------------

  private val activePlans: List<ContractBalanceItem>?
    get() = balances?.filter { (if (MockDataProvider.instance.debugEnabled) MockDataProvider.instance.resolveContractState(it) else it.state) == ContractBalanceItem.State.active }

  /**
   * Active means the contract state is active; with mock debug on, the state comes from
   * MockDataProvider instead. Example with two active plans: headline 400000 inserted at position
   * 0, then balances 400001 and 400002. No active plans returns an empty list straight from the
   * let block.
   */
  private fun buildActivePlanRows(): List<Row> {

    val rows = arrayListOf<Row>()

    val activePlansSection = Section.ActivePlans

    activePlans?.let { balances ->

      if (balances.isEmpty()) return rows

      balances.forEachIndexed { index, contractBalanceItem ->
        createBalanceRow(contractBalanceItem, activePlansSection, index + 1).apply {
          rows.add(this)
        }
      }
    }

    if (dataPlansHeader == DataPlansHeader.ActivePlans) {
      rows.add(0, createPlansHeaderRow(activePlansSection))
    }

    return rows
  }

  /**
   * The fourth argument is the item id, always in-section id 0 for the headline, which the balance
   * rows avoid by counting from 1. The sub-headline is left null.
   */
  private fun createPlansHeaderRow(section: Section) =
    Row(
      section.index,
      CellType.SectionHeadline.ordinal,
      HeadlineData(
        context.getString(dataPlansHeader.stringRes),
        null
      ),
      rowIdFor(section, 0)
    )

  /**
   * The id passed here is the 1-based position in the filtered list, so a plan's row id changes
   * when plans before it appear or disappear.
   */
  private fun createBalanceRow(balance: ContractBalanceItem, section: Section, id: Int): Row =
    Row(section.index, CellType.Balance.ordinal, balance).apply {
      itemId = rowIdFor(section, id)
    }

  private fun createBalanceView(parent: ViewGroup): EsimPackageTradingView =
    LayoutInflater.from(parent.context).inflate(R.layout.esim_package_trading_view, parent, false) as EsimPackageTradingView

  private fun bindActivePlanCell(holder: BaseRowViewHolder, row: Row) {
    bindBalanceOrHeadlineCell(holder, row)
  }

  // endregion
  // region --- Inactive Plan Row ------------------------------------------------

  private val inactivePlans: List<ContractBalanceItem>?
    get() = balances?.filter { (if (MockDataProvider.instance.debugEnabled) MockDataProvider.instance.resolveContractState(it) else it.state) != ContractBalanceItem.State.active }

  /**
   * Inactive means every state other than active, using the same mock rule as the active list.
   * With three inactive plans and no active ones: headline 500000, then 500001 to 500003.
   */
  private fun buildInactivePlanRows(): List<Row> {

    val rows = arrayListOf<Row>()
    val section = Section.InactivePlans

    inactivePlans?.let { balances ->

      if (balances.isEmpty()) return rows

      balances.forEachIndexed { index, contractBalanceItem ->
        rows.add(createBalanceRow(contractBalanceItem, section, index + 1))
      }
    }

    if (dataPlansHeader == DataPlansHeader.InactivePlans) {
      rows.add(0, createPlansHeaderRow(section))
    }

    return rows
  }

  /**
   * Shared by both plan sections, since each mixes one optional headline with balance rows.
   */
  private fun bindBalanceOrHeadlineCell(holder: BaseRowViewHolder, row: Row) {
    when (requireCellType(row)) {
      CellType.Balance -> bindBalanceView(holder, row)
      CellType.SectionHeadline -> bindSectionHeadlineView(holder, row)
      else -> {
      }
    }
  }

  /**
   * Spaces sections 100000 ids apart: section 4, item 2 gives 400002. In-section ids must stay
   * below 100000, or they run into the next section's ids.
   */
  private fun rowIdFor(section: Section, itemIdInSection: Int): Int {
    return (1000 * 100 * section.index) + itemIdInSection
  }

  private fun createSectionHeadlineView(parent: ViewGroup): EsimSectionHeadlineView =
    LayoutInflater.from(parent.context).inflate(R.layout.esim_section_headline_view, parent, false) as EsimSectionHeadlineView

  private fun bindSectionHeadlineView(holder: BaseRowViewHolder, row: Row) {

    val sectionHeadlineView = (holder.itemView as? EsimSectionHeadlineView) ?: run {
      Logger.logError("Can't cast $holder as ${EsimSectionHeadlineView::class.java.name}")
      return
    }

    // Missing data leaves both texts null, clearing whatever a recycled view showed before.
    val data = (row.data as? HeadlineData?)
    sectionHeadlineView.headlineText = data?.headline
    sectionHeadlineView.subHeadlineText = data?.subHeadline
  }

  private fun bindBalanceView(holder: BaseRowViewHolder, row: Row) {

    (holder.itemView as? EsimPackageTradingView)?.let { tdv ->

      val balance = (row.data as? ContractBalanceItem) ?: return Logger.logError("Unable to bind Active Plan, ${row.data} is no ContractBalanceItem")

      tdv.bind(balance, row.index)
      tdv.showsTradingButtons = true
      tdv.showAddButton = false

      val diffEnabled = FeatureAvailabilityManager.availabilityOf(FeatureAvailabilityType.MarketplaceSectionVersion3) == FeatureAvailabilityResult.Enabled
      // The sell button shows only when the available amount is above zero, and a missing amount
      // counts as 0.0.
      tdv.showSellButton = (balance.available ?: 0.0) > 0.0

      // Each view callback forwards the balance to one listener method; the view's callback names
      // and the listener's names are not paired one to one.
      tdv.viewListener = object : EsimPackageTradingView.Listener {
        override fun onSellClicked() {
          listener?.onPackageSelected(balance)
        }

        override fun onIncludedCountriesClicked() {
          listener?.onPackageSellClicked(balance)
        }

        override fun onQuestionClicked() {
          listener?.onPackageTopUpClicked(balance)
        }

        override fun onAddClicked() {
          listener?.onPackageDetailsClicked(balance)
        }
      }

    } ?: kotlin.run {
      // Reached only when the holder's view is not an EsimPackageTradingView; nothing is bound
      // then.
      Logger.logError("Unable to bind Active Plan, ${holder.itemView} is not of ${EsimPackageTradingView::class.java} class")
    }
  }

  private fun bindDataPlansCoverageView(holder: BaseRowViewHolder, row: Row) {

    val dataPlansCoverageView = (holder.itemView as? DataPlansCoverageView) ?: run {
      Logger.logError("Can't cast $holder as ${DataPlansCoverageView::class.java.name}")
      return
    }

    // Replaced on every bind, like the other view listeners.
    dataPlansCoverageView.viewListener = object : DataPlansCoverageView.Listener {
      override fun onButtonClick() {
        listener?.onCoverageClicked()
      }
    }
  }

  private fun bindHeadlineOrCoverageCell(holder: BaseRowViewHolder, row: Row) {
    // Handles both cell types the coverage section could hold.
    when (requireCellType(row)) {
      CellType.SectionHeadline -> bindSectionHeadlineView(holder, row)
      CellType.DataPlansCoverage -> bindDataPlansCoverageView(holder, row)
      else -> {
      }
    }
  }

  // endregion
  // region --- Add volume row --------------------------------------------------

  private fun buildAddDataVolumeRows(): List<Row> {

    // The bottom button needs a logged-in user and configuration placing it at the bottom;
    // otherwise the section is empty. Its id is rowIdFor(AddDataVolume 7, ordinal 11) = 700011.
    val showButton = AuthenticationManager.isLoggedIn() && AppConfiguration.esimRootAppearance.addDataVolumeButtonPosition == AppConfiguration.EsimRootAppearance.AddDataVolumeButtonPosition.Bottom

    if (!showButton) return emptyList()

    return arrayListOf(
      Row(Section.AddDataVolume.index, CellType.AddDataVolume.ordinal, null).apply {
        itemId = rowIdFor(Section.AddDataVolume, CellType.AddDataVolume.ordinal)
      }
    )
  }

  private fun createAddDataVolumeView(parent: ViewGroup) =
    LayoutInflater.from(parent.context).inflate(R.layout.esim_add_data_volume_view, parent, false) as EsimAddDataVolumeView

  private fun bindAddDataVolumeCell(holder: BaseRowViewHolder, row: Row) {
    // Any other cell type in this section binds nothing.
    when (requireCellType(row)) {
      CellType.AddDataVolume -> bindAddDataVolumeView(holder, row)
      else -> {
      }
    }
  }

  private fun bindAddDataVolumeView(holder: BaseRowViewHolder, row: Row) {

    val addDataVolumeView = (holder.itemView as? EsimAddDataVolumeView) ?: run {
      Logger.logError("Can't cast $holder as ${EsimAddDataVolumeView::class.java.name}")
      return
    }

    addDataVolumeView.viewListener = object : EsimAddDataVolumeView.Listener {
      override fun onAddDataVolumeClick() {
        // Same listener method the header's add-plan button calls, so both entry points lead to
        // one action.
        listener?.onAddDataVolumeClicked()
      }
    }
  }

  // endregion
  // region --- News rows -----------------------------------------------------

  @Suppress("UNCHECKED_CAST")
  protected fun findNewsCardComponent(): NewsCardComponent<BaseRowViewHolder>? = sections.firstOrNull { it is NewsCardComponent<*> } as? NewsCardComponent<BaseRowViewHolder>

  /**
   * With no news component registered, the section contributes no rows.
   */
  private fun buildNewsRows(): List<Row> {

    val card = findNewsCardComponent()
    return card?.rowsFor(this) ?: emptyList()
  }

  /**
   * The outer listener may be null, in which case the tap is dropped.
   */
  override fun onNewsItemClicked(newsItem: NewsItem) {
    this.listener?.onNewsItemSelected(newsItem)
  }

  // endregion
  // region --- Rendering -----------------------------------------------------

  override fun onBindRow(holder: BaseRowViewHolder, row: Row, position: Int) {

    // Looks the section up by its position in the enum; a section value outside it throws instead
    // of leaving the view unbound.
    val section = getSectionForIndex(row.section) ?: throw IllegalArgumentException("Unable to find cell section for ordinal: ${row.section}")
    when (section) {
      Section.Header -> bindHeaderCell(holder, row)
      Section.GetStarted -> bindGetStartedCell(holder, row, position)
      Section.EsimProfileState -> bindEsimProfileCell(holder, row)
      // News rows get nothing bound here; only their margins are applied below.
      Section.News -> {
      }
      Section.ActivePlans -> bindActivePlanCell(holder, row)
      Section.InactivePlans -> bindBalanceOrHeadlineCell(holder, row)
      Section.DataPlansCoverage -> bindHeadlineOrCoverageCell(holder, row)
      Section.AddDataVolume -> bindAddDataVolumeCell(holder, row)
    }

    // Margins are recomputed on every bind because neighbouring sections change between rebuilds.
    applyRowMargins(position, holder, section)
  }

  /**
   * Needs RecyclerView layout params and a context, and does nothing otherwise. Every row of a
   * section gets the same neighbour result, so in a plan section right after News each balance row
   * gets the extra top margin, not only the first.
   */
  private fun applyRowMargins(position: Int, holder: BaseRowViewHolder, section: Section) {

    (holder.itemView.layoutParams as? RecyclerView.LayoutParams)?.let { lp ->

      holder.itemView.context?.let { ctx ->

        val rows = getRows()

        // Takes the first row with a higher section index, which is the next non-empty section
        // because rebuildRows keeps rows sorted by section. For rows in sections 0, 1, 3 and 4, a
        // section-1 row sees News next.
        val nextSection: Section? = Section.findByIndex(rows.firstOrNull {
          it.section > section.index
        }?.section)
        val prevSection: Section? = Section.findByIndex(rows.lastOrNull {
          it.section < section.index
        }?.section)

        // Defaults are no top margin and spacing_s below; headlines override both next.
        var bottom = ctx.resources.getDimensionPixelSize(R.dimen.spacing_s)
        var top = 0

        if (holder.itemView is EsimSectionHeadlineView) {
          // headlines get a small top margin and a tighter bottom margin
          top = DimensionUtils.dpToPx(ctx, 5)
          bottom = ctx.resources.getDimensionPixelSize(R.dimen.spacing_xxs)
        }

        if (nextSection == Section.News) bottom = 0
        // Extends the top gap to spacing_m minus the news card's own bottom margin, so the space
        // after the news card adds up to spacing_m.
        if (prevSection == Section.News) {
          top += ctx.resources.getDimensionPixelSize(R.dimen.spacing_m) - ctx.resources.getDimensionPixelSize(R.dimen.news_card_margin_bottom)
        }

        lp.topMargin = top
        lp.bottomMargin = bottom
      }
    }
  }

  /**
   * The when covers every CellType, so each ordinal has a view and both teaser kinds share
   * TeaserCardView; an ordinal outside CellType makes getCellType throw.
   */
  override fun createHolder(parent: ViewGroup, cellType: Int): BaseRowViewHolder {

    val cellTypeObj = getCellType(cellType)
    val view = when (cellTypeObj) {
      CellType.Header -> createHeaderView(parent)
      CellType.SetupProfile -> createSetupProfileView(parent)
      CellType.RequestReadPhoneStatePermission -> createRequestPhonePermissionView(parent)
      CellType.ActivateRoaming -> createActivateRoamingView(parent)
      CellType.IntroducingDentDataPlanTeaser -> createTeaserCardView(parent)
      CellType.GetStartedTeaser -> createTeaserCardView(parent)
      CellType.ProfileInstalled -> createProfileInstalledView(parent)
      CellType.Balance -> createBalanceView(parent)
      CellType.SectionHeadline -> createSectionHeadlineView(parent)
      CellType.DataPlansCoverage -> createDataPlansCoverageView(parent)
      CellType.AddDataVolume -> createAddDataVolumeView(parent)
      CellType.EmptyContent -> createEmptyContentView(parent)
      CellType.LoadingContent -> createLoadingContentView(parent)
    }

    return BaseRowViewHolder(view)
  }

  /**
   * Only the headline, button text and click listener vary; the description and the three
   * icon-and-text listing items are the same for both teasers.
   */
  private fun bindTeaserCard(holder: BaseRowViewHolder, row: Row, headline: String, buttonText: String, listener: TeaserCardView.Listener) {

    val teaserCardView = (holder.itemView as? TeaserCardView) ?: run {
      Logger.logError("Can't cast ${holder.itemView} as ${TeaserCardView::class.java.name}")
      return
    }

    val context: Context = teaserCardView.context

    teaserCardView.headlineText = headline
    val description: String = context.getString(R.string.esim_teaser_card_description)
    teaserCardView.descriptionText = description
    teaserCardView.listing1ResourceId = R.drawable.ic_shopping_cart_dent_red
    val hintBuyPlan = context.getString(R.string.esim_teaser_card_hint_buy_plan)
    teaserCardView.listing1Text = hintBuyPlan
    teaserCardView.listing2ResourceId = R.drawable.ic_esim_dent_red
    val hintSetupProfile = context.getString(R.string.esim_teaser_card_hint_setup_profile)
    teaserCardView.listing2Text = hintSetupProfile
    teaserCardView.listing3ResourceId = R.drawable.ic_marketplace_payout_dent_red
    val hintTopupOrSell = context.getString(R.string.esim_teaser_card_hint_topup_or_sell)
    teaserCardView.listing3Text = hintTopupOrSell
    teaserCardView.buttonText = buttonText
    teaserCardView.listener = listener
  }

  private fun bindIntroducingTeaserCard(holder: BaseRowViewHolder, row: Row) {

    val application: Context = DentApplication.appContext()

    val title = application.getString(R.string.esim_teaser_card_title)
    val buttonText = application.getString(R.string.esim_teaser_card_button)

    bindTeaserCard(holder, row, title, buttonText, object : TeaserCardView.Listener {
      override fun onButtonClick() {
        listener?.onBuyPlanTeaserClicked()
      }
    })
  }

  // endregion
  // region --- Util ----------------

  private fun getCellType(cellType: Int): CellType {
    // An ordinal outside the array, such as 13 or -1, throws on get; it is logged here and then
    // rethrown as IllegalArgumentException below.
    val result = try {
      CellType.values().get(cellType)
    } catch (t: Throwable) {
      Logger.logStackTrace(t)
      null
    }

    return result ?: throw IllegalArgumentException("Unable to find cell type for ordinal: $cellType")
  }

  private fun getCellType(row: Row): CellType = getCellType(row.cellType)

  /**
   * Relies on each Section's index equalling its position; out-of-range values give null.
   */
  private fun getSectionForIndex(index: Int): Section? = Section.values().getOrNull(index)

  /**
   * Throws, like getCellType, when the row's ordinal matches no CellType.
   */
  private fun requireCellType(row: Row) = getCellType(row)

  // endregion
  // region --- Object ---------------

  interface Listener {
    // The profile is null when setup starts from the row built from balances rather than from a
    // profile.
    fun onProfileSetupClicked(profile: EsimProfile?)
    fun onRoamingActivateClicked(profile: EsimProfile)
    fun onPhonePermissionRequested(profile: EsimProfile)
    fun onNewsItemSelected(newsItem: NewsItem)

    // Raised from the header view and its toolbar balance menu.
    fun onHeaderBuyClicked()
    fun onToolbarBalanceClicked()
    fun onToolbarInfoClicked()

    fun onBuyPlanTeaserClicked()
    fun onCompatibilityTeaserClicked()

    // Raised from the plan rows' trading view with the bound balance item.
    fun onPackageSellClicked(balance: ContractBalanceItem)
    fun onPackageTopUpClicked(balance: ContractBalanceItem)
    fun onPackageDetailsClicked(balance: ContractBalanceItem)
    fun onPackageSelected(balance: ContractBalanceItem)
    fun onCoverageClicked()

    // Called from both the header view and the bottom add-data-volume row.
    fun onAddDataVolumeClicked()
  }

  // endregion
}
